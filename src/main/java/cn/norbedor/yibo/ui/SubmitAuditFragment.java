/*
 * Lists the user's submitted items awaiting review, fetched 15 per page through DataCenter, with
 * pull-down refresh and pull-up load-more. The root view is built once and reused across
 * onCreateView calls. getData requests the current page for the cached user, or opens login when
 * no user is stored, and the response arrives in loadData under SUBMIT_AUDIT. The refreshing flag
 * and page decide whether a result replaces or extends submitList. Another screen can mark the
 * list stale through submitPic or the static flag, and onResume then requests again with
 * refreshing set so the result replaces the list.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.UploadPictureActivity;
import cn.norbedor.yibo.adapter.SubmitAuditAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.SubmitAuditEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SubmitAuditRespose;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 提交审核
 */
public class SubmitAuditFragment extends BaseFragment implements UploadPictureActivity.onConfirmSubmitListener{
	/**
	 * 修改页面 1：代表页面需要刷新 0：页面不需要刷新
	 */
	public static int flag = 0;

	// 查询提交稿件
	public static final int SUBMIT_AUDIT = 0x01;
	View headerView;
	// 视图对象
	private View parentView;
	SubmitAuditAdapter adapter;
	List<SubmitAuditEntity> submitList;
	ListView listView;
	LayoutInflater mInflater;
	private LinearLayout ll_conversion_visibility;
	User user;
	
	/**
	 * 1-based page number; a header refresh resets it to 1 and each footer pull adds one.
	 */
	int page = 1;
	/**
	 * True means the next result replaces submitList instead of being appended.
	 */
	Boolean refreshing = false;//下拉刷新标示
	private int pagesize = 15;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fragment views can be requested again on reattach. Reusing parentView keeps the loaded
		// list, but it must first be detached from its old parent, because adding a view that
		// already has a parent throws.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// Data is requested only when the view is first built, not when it is reused.
			getData(false);
		}
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.submit_audit_fragment, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		ll_conversion_visibility=(LinearLayout)parentView.findViewById(R.id.ll_conversion_visibility);
		listView.setOnItemClickListener(onItemClickListener);
		getActivity().getLayoutInflater();
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_main_haeder, null);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		showLoadingView();
		submitList = new ArrayList<SubmitAuditEntity>();
		// Requires a parent fragment whose view contains iv_tip2; submitList was just created
		// empty, so at this point the tip is hidden.
		ImageView iv_tip2 = (ImageView) getParentFragment().getView()
				.findViewById(R.id.iv_tip2);
		if (submitList.size() > 0) {
			iv_tip2.setVisibility(View.VISIBLE);
		} else {
			iv_tip2.setVisibility(View.GONE);
		}
	}

	private PullToRefreshView main_pull_refresh_view_coll;

	/**
	 * 查询数据
	 */
	private void getData(boolean isRefreshing) {
		Log.d("mmc", "sub  getData");
		// With no stored user no request is made, so loadData and loadCompleted do not run for
		// this call.
		if (user != null) {
			DataCenter.getInstance().getSubmitAuditListByCache(this,
					user.getUid(), page, pagesize, SUBMIT_AUDIT, isRefreshing);
		} else {
			IntentUtil.go2login(getActivity(), RegisterAndLoginActivity.class,
					null);
		}
	}

	// 接受数据
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case SUBMIT_AUDIT:
			SubmitAuditRespose submitResponse = (SubmitAuditRespose) response;
			// A null data list counts as empty: submitList is cleared and ll_conversion_visibility
			// is shown.
			if (submitResponse.getData() != null) {
				intiListView2Adapter(submitResponse.getData());
				ll_conversion_visibility.setVisibility(View.GONE);
			}else{
				submitList.clear();
				ll_conversion_visibility.setVisibility(View.VISIBLE);
			}
			// Stops both the header and the footer animation, whichever one started the load.
			loadCompleted();
			break;
		}
		dimissLoadingDialog();
	}

	/**
	 * A refresh replaces the list, while loading the next page adds it to the end. The
	 * refreshing branch also clears the flag.
	 */
	private void intiListView2Adapter(List<SubmitAuditEntity> data) {
		if (refreshing) {
			submitList.clear();
			submitList.addAll(data);
			refreshing = false;
		} else {
			submitList.addAll(data);
		}
		// The adapter is created on the first result and reused afterwards; it wraps submitList
		// itself, so later changes show up after notifyDataSetChanged.
		if (adapter == null) {
			adapter = new SubmitAuditAdapter(getActivity(), submitList);
			listView.setAdapter(adapter);
		}
		// A short page means there is no more data: with pagesize 15, a page of 9 items turns
		// load-more off until the next header refresh turns it back on.
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down the screen, so on a screen 1920 pixels
		// tall the top margin is 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * 加载数据结束
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// Reads the entity from the list's own adapter at the clicked position. Type "0" opens
			// TaskDetialShare and any other type opens TaskDetialDirect, each with the id in the
			// bundle.
			SubmitAuditAdapter adapter = (SubmitAuditAdapter) parent
					.getAdapter();
			Bundle bundle = new Bundle();
			String id = adapter.getSubmitAuditEntity(position).getId();
			bundle.putString("id", id);
			if (adapter.getSubmitAuditEntity(position).getType().equals("0")) {
				IntentUtil.go2Activity(getActivity(), TaskDetialShare.class,bundle);
			} else {
				IntentUtil.go2Activity(getActivity(),TaskDetialDirect.class,bundle);
			}
		}
	};
	

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Append mode: the next page's items are added to the end of the list.
			refreshing = false;
			// page is reset to the first page by a header refresh.
			page++;
			getData(refreshing);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Load-more is turned back on because the new first page may be full again.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// flag is static, so it outlives this instance; it is cleared after the request so that
		// one submission triggers one reload.
		if (flag == 1) {
			refreshing = true;
			getData(true);
			flag = 0;
		}
	}

	@Override
	public void submitPic() {
		// Only marks the list stale; the reload waits until onResume.
		flag=1;
		//SubmitAuditFragment已上传的显示出来
	}

}
