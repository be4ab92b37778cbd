/*
 * Shows a paged, filterable list of pending invitation tasks in a pull-to-refresh list and opens a
 * publish screen for a tapped task. setUpViews builds the views once, and onResume asks DataCenter
 * for data through getData, which turns the three filter header labels into request codes. The
 * answer comes back in loadData, which merges rows into the shared list through
 * intiListViewAdapter and then updates the adapter, the empty view and the parent fragment's red
 * dots. The page counter and the refreshing field decide whether a response replaces or extends
 * the list: header pulls and filter changes restart at page 1, and footer pulls advance it.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.AbstractSpinerAdapter;
import cn.norbedor.yibo.adapter.InvitationTaskAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.FamouserTaskEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.FamouserTaskEntityResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务邀请 待接受
 */
public class InvitationTaskFragment extends BaseFragment implements View.OnClickListener,TaskSharePublishActivity.OnBackListener {
	/**
	 * Reassigned on each item tap; its extras are copied into both publish intents.
	 */
	Bundle bundle; 
	String categoryId;
	private Context mContext;
	LayoutInflater mInflater;
	private View parentView;
	FamouserTaskEntityResponse response;
	User user;

	protected static final int INVOTATION_TASK = 4;
	private ListView task_invitation_listview;
	private InvitationTaskAdapter adapter;
	/**
	 * Read by intiListViewAdapter when a response arrives: true replaces the held rows and false
	 * appends them. It is this field, not the argument given to getData, that decides.
	 */
	Boolean refreshing = false;
	private PullToRefreshView task_invitation_refresh_view;
	/**
	 * One-based page index; header pulls and filter changes reset it to 1, and each footer pull
	 * raises it by one.
	 */
	int page = 1;
	private int pagesize = 11;
	LinearLayout ll_conversion_visibility;

	private View task_root, price_root, execute_root;
	private TextView task_value, price_value, execute_value;
	private ImageView mTasknDropDown, mPriceDropDown, mExecuteDropDown;
	private SpinerPopWindow mTaskPopWindow, mPricePopWindow, mExecutePopWindow;
	private List<String> taskList = new ArrayList<String>();
	private List<String> priceList = new ArrayList<String>();
	private List<String> executeList = new ArrayList<String>();

	// 填充列表
	private List<FamouserTaskEntity> list = new ArrayList<FamouserTaskEntity>();

	public static final int FAMOUSER_UNACCEPT_TASK = 0x004;

	/** 正在执行的任务列表 **/
	private Boolean isTasking = false;
	private Boolean famouser_fresh = false;
	/**
	 * Static, so every instance of this fragment shares it. back("reflush") sets it to 1 and
	 * nothing in this class sets it back, so from then on each resume fetches with refreshing
	 * true.
	 */
	public static int tag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		bundle = new Bundle();
		// With no arguments the category defaults to the empty string rather than null.
		categoryId = args != null ? args.getString("category_id") : "";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation and built only on the first call. A
		// view can have only one parent, so it is detached from its old container before it is
		// returned again.
		if (parentView != null) {

			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {

				parent.removeView(parentView);
			}
		} else {
			setUpViews();
		}
		return parentView;
	}

	private void setUpViews() {

		mContext = getActivity();
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.fragment_invitation_task, null);

		user = DataCenter.getInstance().getUserInfo(getActivity());

		task_invitation_listview = (ListView) parentView
				.findViewById(R.id.task_invitation_listview);
		ll_conversion_visibility = (LinearLayout) parentView
				.findViewById(R.id.ll_conversion_visibility);

		task_invitation_refresh_view = (PullToRefreshView) parentView
				.findViewById(R.id.task_invitation_refresh_view);
		task_invitation_refresh_view
				.setOnFooterRefreshListener(footerRefreshListener);
		task_invitation_refresh_view
				.setOnHeaderRefreshListener(headerRefreshListener);

		// Type "1" opens the direct-publish screen and "0" the share-publish screen, both with the
		// task, the isTasking flag and status 1; any other type starts nothing. Both use
		// INVOTATION_TASK, so their result arrives in onActivityResult.
		task_invitation_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent1 = new Intent(mContext,
								InvitationTaskDirectPublishActivity.class);
						Intent intent2 = new Intent(mContext,
								TaskSharePublishActivity.class);
						bundle = new Bundle();
						String type = list.get(position).getType();
						FamouserTaskEntity taskEntity = list.get(position);
						bundle.putSerializable("taskEntity", taskEntity);
						bundle.putBoolean("isTasking", isTasking);
						bundle.putInt("status", 1);
						intent1.putExtras(bundle);
						intent2.putExtras(bundle);

						if ("1".equals(type)) {
							startActivityForResult(intent1, INVOTATION_TASK);
						} else if ("0".equals(type)) {
							startActivityForResult(intent2, INVOTATION_TASK);
						}
					}
				});
		initSpinner();
	}

	/**
	 * 初始化spinner,数据填充
	 */
	private void initSpinner() {
		task_root = parentView.findViewById(R.id.task_root);
		task_value = (TextView) parentView.findViewById(R.id.task_value);
		mTasknDropDown = (ImageView) parentView.findViewById(R.id.task_dropdown);
		task_root.setOnClickListener(this);
		// getData compares labels against entries 0 to 3 of this list and entries 0 to 2 of the
		// price and execute lists, so the arrays need that many entries for those lookups.
		String tasks[] = getResources().getStringArray(R.array.task_type);
		for (int i = 0; i < tasks.length; i++) {
			taskList.add(tasks[i]);
		}

		// The header starts with a fixed label; getData sends a label that matches no list entry
		// unchanged instead of as a code.
		task_value.setText("任务类型");
		mTaskPopWindow = new SpinerPopWindow(mContext);
		mTaskPopWindow.refreshData(taskList, 0);
		mTaskPopWindow
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						setTask(pos);
						page = 1;
						// Changing a filter clears the rows and shows the list empty until the
						// response replaces it; the cache key holds no filter, so it asks the
						// server.
						list.clear();
						getData(true);
						adapter.notifyDataSetChanged();
					}
				});

		price_root = parentView.findViewById(R.id.price_root);
		price_value = (TextView) parentView.findViewById(R.id.price_value);
		mPriceDropDown = (ImageView) parentView.findViewById(R.id.price_dropdown);
		price_root.setOnClickListener(this);
		String prices[] = getResources().getStringArray(R.array.price_type);
		for (int i = 0; i < prices.length; i++) {
			priceList.add(prices[i]);
		}
		price_value.setText("价格");
		mPricePopWindow = new SpinerPopWindow(mContext);
		mPricePopWindow.refreshData(priceList, 0);
		mPricePopWindow
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						setPrice(pos);
						page = 1;
						list.clear();
						getData(true);
						adapter.notifyDataSetChanged();
					}
				});
		execute_root = parentView.findViewById(R.id.execute_root);
		execute_value = (TextView) parentView.findViewById(R.id.execute_value);
		mExecuteDropDown = (ImageView) parentView
				.findViewById(R.id.execute_dropdown);
		execute_root.setOnClickListener(this);
		String executes[] = getResources().getStringArray(R.array.execute_type);
		for (int i = 0; i < executes.length; i++) {
			executeList.add(executes[i]);
		}
		execute_value.setText("执行类型");
		mExecutePopWindow = new SpinerPopWindow(mContext);
		mExecutePopWindow.refreshData(executeList, 0);
		mExecutePopWindow
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						setExecute(pos);
						page = 1;
						list.clear();
						getData(true);
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Each header's displayed text is the only record of the chosen filter: it is compared with
	 * the resource entries and replaced by a code, so the fourth task entry becomes "5" and the
	 * second price entry becomes "1". This needs setUpViews to have run, since user and the header
	 * views are read here. INVOTATION_TASK is passed as the request code that loadData's switch
	 * handles.
	 */
	private void getData(Boolean refreshing) {
		String uid = user.getUid();
		String type = task_value.getText().toString();
		if (type.equals(taskList.get(0))) {
			type = "0";
		} else if (type.equals(taskList.get(1))) {
			type = "1";
		} else if (type.equals(taskList.get(2))) {
			type = "2";
		} else if (type.equals(taskList.get(3))) {
			type = "5";
		}
		String order = price_value.getText().toString();
		if (order.equals(priceList.get(0))) {
			order = "0";
		} else if (order.equals(priceList.get(1))) {
			order = "1";
		} else if (order.equals(priceList.get(2))) {
			order = "2";
		}
		String exec = execute_value.getText().toString();
		if (exec.equals(executeList.get(0))) {
			exec = "0";
		} else if (exec.equals(executeList.get(1))) {
			exec = "1";
		} else if (exec.equals(executeList.get(2))) {
			exec = "2";
		}

		Log.d("mmc", "任务邀请---getData");
		DataCenter.getInstance().getFamouserUnacceptTaskByCache(this, uid, type,
				exec, order, page, pagesize, INVOTATION_TASK, refreshing);
		// A fresh adapter over the same list is set on each call, so the list view shows whatever
		// rows list holds right now, even before the response arrives.
		adapter = new InvitationTaskAdapter(mContext, list);
		task_invitation_listview.setAdapter(adapter);
	}

	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case INVOTATION_TASK:
			// A null data field shows the empty view and still ends the pull animations.
			response = (FamouserTaskEntityResponse) result;
			if (response.getData() != null) {
				ll_conversion_visibility.setVisibility(View.INVISIBLE);
				intiListViewAdapter(response.getData());
				// The red dots live in the parent fragment's view, so this fragment must be nested
				// inside one whose layout has task_red_dot and check_red_dot. A flag of 1 shows a
				// dot and any other value hides it.
				View parent = getParentFragment().getView();
				TextView task_red_dot = (TextView) parent
						.findViewById(R.id.task_red_dot);
				TextView check_red_dot = (TextView) parent
						.findViewById(R.id.check_red_dot);
				if (1 == response.getHave_mission()) {
					task_red_dot.setVisibility(View.VISIBLE);
				} else {
					task_red_dot.setVisibility(View.GONE);
				}
				if (1 == response.getHave_check()) {
					check_red_dot.setVisibility(View.VISIBLE);
				} else {
					check_red_dot.setVisibility(View.GONE);
				}
				if (adapter == null) {
					adapter = new InvitationTaskAdapter(mContext, list);
					task_invitation_listview.setAdapter(adapter);
				}
				// A short first page means there are no more pages. For example, 7 rows against
				// pagesize 11 turns footer loading off until the next header pull turns it back
				// on. The check uses the total rows held, not the size of this page.
				if (list.size() < pagesize) {
					task_invitation_refresh_view.setPullLoadEnable(false);
				}
				adapter.notifyDataSetChanged();
			} else {
				ll_conversion_visibility.setVisibility(View.VISIBLE);
			}
			loadCompleted();
			break;
		default:
			break;
		}
	}

	/**
	 * Footer pull: advance the page and ask with refreshing false, so the next response is
	 * appended.
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page++;
			getData(refreshing);
		}
	};
	/**
	 * Header pull: go back to page 1, re-enable footer loading, and set refreshing true so the
	 * response replaces the list.
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			task_invitation_refresh_view.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	/**
	 * The refreshing branch replaces the held rows with the new page and clears the flag; the
	 * other branch appends the new page.
	 */
	private void intiListViewAdapter(List<FamouserTaskEntity> list) {
		if(refreshing){
			this.list.clear();
			this.list.addAll(list);
			refreshing = false;
		}else {
			this.list.addAll(list);
		}
		// The empty view depends on the merged total, so an empty later page keeps earlier rows
		// visible.
		if (this.list.size() == 0) {
			ll_conversion_visibility.setVisibility(View.VISIBLE);
		} else {
			ll_conversion_visibility.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示正在加载视图
	 */
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
	}

	/**
	 * Ends both pull animations whichever one started the request; loadData calls it after every
	 * handled response.
	 */
	public void loadCompleted() {
		task_invitation_refresh_view.onFooterRefreshComplete();
		task_invitation_refresh_view.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_root:
			showTaskWindow();
			break;
		case R.id.price_root:
			showPriceWindow();
			break;
		case R.id.execute_root:
			showExecuteWindow();
			break;
		}
	}

	/**
	 * 显示任务类型筛选spinnerwindow
	 */
	private void showTaskWindow() {
		// The drop-down is sized to its header's current width so it lines up under it.
		mTaskPopWindow.setWidth(task_root.getWidth());
		mTaskPopWindow.showAsDropDown(task_root);
	}

	/**
	 * 显示价格筛选spinnerwindow
	 */
	private void showPriceWindow() {
		mPricePopWindow.setWidth(price_root.getWidth());
		mPricePopWindow.showAsDropDown(price_root);
	}

	/**
	 * 显示执行类型筛选spinnerwindow
	 */
	private void showExecuteWindow() {
		mExecutePopWindow.setWidth(execute_root.getWidth());
		mExecutePopWindow.showAsDropDown(execute_root);
	}

	/**
	 * 选择任务类型回调
	 */
	private void setTask(int pos) {
		// The chosen label is written into the header text, which getData reads back to derive the
		// request code.
		if (pos >= 0 && pos <= taskList.size()) {
			String value = taskList.get(pos);
			task_value.setText(value);
		}
	}

	/**
	 * 选择价格筛选回调
	 */
	private void setPrice(int pos) {
		if (pos >= 0 && pos <= priceList.size()) {
			String value = priceList.get(pos);
			price_value.setText(value);
		}
	}

	/**
	 * 选择执行类型回调
	 */
	private void setExecute(int pos) {
		if (pos >= 0 && pos <= executeList.size()) {
			String value = executeList.get(pos);
			execute_value.setText(value);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the two publish screens are handled; the returned flag is stored in
		// famouser_fresh.
		switch (requestCode) {
		case INVOTATION_TASK:
			// The started activity may return with no result Intent, for example on back press.
			if (data != null) {
				famouser_fresh = data.getExtras().getBoolean("famouser_fresh");
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are cleared on every resume, and the current page and filters are fetched again;
		// when tag is 1 the request is made with refreshing true.
		list.clear();
		if (tag == 1) {
			Log.d("mmc", "刷新");
			getData(true);
		} else {
			getData(refreshing);
		}
	}

	@Override
	public void back(String flag) {
		if ("reflush".equals(flag)) {
			tag = 1;
		}
	}
}
