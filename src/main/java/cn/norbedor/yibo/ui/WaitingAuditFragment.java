/*
 * Lists the user's tasks awaiting audit, 15 per page, with pull-to-refresh, and opens a share or
 * direct detail screen for a tapped task. The root view is inflated once and reused. Data is
 * requested in these cases: when the view is first built while visible, whenever the fragment
 * becomes visible, on pulls, and on resume after submitPic has set the static flag. Results return
 * in loadData tagged WAITING_AUDIT and replace or extend submitList depending on refreshing. With
 * no stored user, getData opens login instead.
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
import cn.norbedor.yibo.entity.json.WaitingAuditRespose;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class WaitingAuditFragment extends BaseFragment implements UploadPictureActivity.onConfirmSubmitListener {
	LayoutInflater mInflater;
	private View parentView;
	private LinearLayout ll_conversion_visibility;
	private PullToRefreshView main_pull_refresh_view_coll;
	ListView listView;
	SubmitAuditAdapter adapter;
	View headerView;
	List<SubmitAuditEntity> submitList;
	User user;
	int page = 1;
	public static final int WAITING_AUDIT = 1;
	Boolean refreshing = false;
	private int pagesize = 15;
	SubmitAuditEntity submitEntity;
	/**
	 * Static, so a submission noted through any instance triggers one reload in onResume, which
	 * resets it to 0.
	 */
	public static int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view reused from an earlier onCreateView is detached from its old container, since a
		// view that still has a parent cannot be added again.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// When the view is built off-screen, the first load is left to setUserVisibleHint,
			// which fetches only once parentView exists.
			if (getUserVisibleHint()) {
				getData(false);
			}
		}
		return parentView;

	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.waiting_audit_fragment, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		ll_conversion_visibility = (LinearLayout) parentView
				.findViewById(R.id.ll_conversion_visibility);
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
		submitEntity = new SubmitAuditEntity();
		// Requires a parent fragment whose view already exists. submitList was just created empty,
		// so the tip is always hidden here.
		ImageView iv_tip1 = (ImageView) getParentFragment().getView().findViewById(R.id.iv_tip1);
		if (submitList.size()>0) {
			iv_tip1.setVisibility(View.VISIBLE);
		} else {
			iv_tip1.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 请求审核中的任务列表数据
	 */
	private void getData(boolean order) {
		Log.d("mmc", "waiting   getdata");
		if (user!=null) {
			// order is passed through unchanged: header pulls pass true, other callers false.
			DataCenter.getInstance().getWaitingAuditByCache(this,
					user.getUid(), page, pagesize, WAITING_AUDIT, order);
		}else{
			IntentUtil.go2login(getActivity(), RegisterAndLoginActivity.class, null);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case WAITING_AUDIT:
			WaitingAuditRespose wait = (WaitingAuditRespose) o;
			if (wait.getData() != null) {
				intiListView2Adapter(wait.getData());
				ll_conversion_visibility.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
			} else {
				ll_conversion_visibility.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}
			loadCompleted();
			break;
		}
		// Runs for every tag, outside the switch, so the loading dialog is dismissed even when
		// data is null.
		dimissLoadingDialog();

	}

	private void intiListView2Adapter(List<SubmitAuditEntity> data) {
		if (refreshing) {
			submitList.clear();
			submitList.addAll(data);
			refreshing = false;
		} else {
			submitList.addAll(data);
		}
		if (adapter == null) {
			adapter = new SubmitAuditAdapter(getActivity(), submitList);
			listView.setAdapter(adapter);
		}
		// With pagesize 15, a page of 9 tasks turns footer loading off; a header pull turns it
		// back on.
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Looks the entity up by row id, not position. Type "0" opens TaskDetialShareWait; any
			// other type opens TaskDetialDirectWait.
			submitEntity = adapter.getSubmitAuditEntity((int) arg3);
			if (submitEntity.getType().equals("0")) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("submitEntity", submitEntity);
				IntentUtil.go2Activity(getActivity(),
						TaskDetialShareWait.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("submitEntity", submitEntity);
				IntentUtil.go2Activity(getActivity(),
						TaskDetialDirectWait.class, bundle);
			}

		}
	};
	// 添加加载动画
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	// 刷新状态
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/**
	 * 显示页面
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible after its view exists, a reload replaces the list.
		if (isVisibleToUser && parentView != null) {
			refreshing = true;
			getData(false);
		}

	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// Moves to the next page before requesting it; with refreshing false the result is
			// appended.
			page++;
			getData(refreshing);

		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Re-enables footer loading that a short page may have turned off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);

		}
	};


	@Override
	public void onResume() {
		super.onResume();
		// submitPic, this fragment's UploadPictureActivity confirm listener, sets the flag. Here
		// it is consumed once with a reload that replaces the list.
		if (flag == 1) {
			refreshing = true;
			getData(true);
			flag = 0;
		}
	}

	@Override
	public void submitPic() {
		flag = 1;
	}
}
