/*
 * Lists the user's audited submissions, one page of 15 at a time, switching between a passed tab
 * (status 1) and a failed tab (status 0). getData asks DataCenter for a page with request code
 * CHECKED_AUDIT, and DataCenter answers through loadData, which fills or appends to submitList
 * through intiListView2Adapter and ends the pull-to-refresh animations. The fields page,
 * refreshing and status are shared by the pull listeners, the tab clicks and setUserVisibleHint:
 * each reset sets page to 1 with refreshing true so the next result replaces the list, and a
 * footer pull raises page so the next result is appended. Tapping a row opens a detail screen
 * picked by the row's type, with "pass" set from the current tab.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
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

/***
 * 审核结果列表：通过与未通过
 */

public class HavedAuditFragment extends BaseFragment implements android.view.View.OnClickListener{
	View headerView;
	LayoutInflater mInflater;
	ListView listView;
	SubmitAuditAdapter adapter;
	/**
	 * Backing list owned by the adapter; it is cleared only on a refresh, so appended pages
	 * accumulate here.
	 */
	List<SubmitAuditEntity> submitList = new ArrayList<SubmitAuditEntity>();
	private View parentView;
	private TextView tv_audit_nopass , tv_audit_pass;
	private RelativeLayout rl_dome_nopass,rl_ok_pass;
	private ImageView iv_no_select,iv_ok_select;
	private LinearLayout ll_conversion_visibility;
	private PullToRefreshView main_pull_refresh_view_coll;
	/**
	 * Page number sent with the next request; reset to 1 by every refresh path and increased by
	 * one on each footer pull.
	 */
	int page = 1;
	Boolean refreshing = false;
	private int pagesize = 15;
	User user;
	/**
	 * Current tab, 1 for passed and 0 for failed, sent with every request and used to pick the
	 * "pass" flag when a row is tapped.
	 */
	private int status = 1;
	/** 已通过 */
	public static final int CHECKED_AUDIT = 1; 
	SubmitAuditEntity submitEntity;
	/**
	 * True while the passed tab is selected; onClick compares against it so only a real tab change
	 * triggers a reload.
	 */
	public boolean okBtn = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, so when the fragment's view is created again it
		// is detached from its old parent first, because a view can have only one parent; views
		// are built and bound only the first time.
		if( parentView != null){
			ViewGroup parent = (ViewGroup)parentView.getParent();
			if(parent != null){
				parent.removeView(parentView);
			}
		}else{
			setUpViews();
		}
		return parentView;
	}
	
	private void setUpViews(){
		mInflater = LayoutInflater.from(this.getActivity());
		parentView = mInflater.inflate(R.layout.haved_audit_fragment, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		ll_conversion_visibility = (LinearLayout) parentView.findViewById(R.id.ll_conversion_visibility);
		iv_ok_select = (ImageView) parentView.findViewById(R.id.iv_ok_select);
		tv_audit_pass = (TextView) parentView.findViewById(R.id.tv_audit_pass);
		iv_no_select = (ImageView) parentView.findViewById(R.id.iv_no_select);
		tv_audit_nopass = (TextView) parentView.findViewById(R.id.tv_audit_nopass);
		rl_ok_pass = (RelativeLayout) parentView.findViewById(R.id.rl_ok_pass);
		rl_dome_nopass = (RelativeLayout) parentView.findViewById(R.id.rl_dome_nopass);
		rl_ok_pass.setOnClickListener(this);
		rl_dome_nopass.setOnClickListener(this);
		iv_ok_select.setEnabled(false);
		tv_audit_pass.setEnabled(false);
		iv_no_select.setEnabled(true);
		tv_audit_nopass.setEnabled(true);
		// 获取到PullToRefresh控件
		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tab decides the "pass" flag and the row's type decides the screen: type "0"
				// opens TaskDetialShareChecked and any other type TaskDetialDirectChecked.
				if (status == 1) {
					submitEntity = adapter.getSubmitAuditEntity((int)id);
					if (submitEntity.getType().equals("0")) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("submitEntity", submitEntity);
						bundle.putBoolean("pass", true);
						Log.d("mmc", "id : " + submitEntity.getId() + " uid : " + user.getUid());

						IntentUtil.go2Activity(getActivity(), TaskDetialShareChecked.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("submitEntity", submitEntity);
						bundle.putBoolean("pass", true);
						IntentUtil.go2Activity(getActivity(), TaskDetialDirectChecked.class, bundle);
					}
					
				} else if (status == 0) {
					submitEntity = adapter.getSubmitAuditEntity((int)id);
					if (submitEntity.getType().equals("0")) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("submitEntity", submitEntity);
						bundle.putBoolean("pass", false);
						IntentUtil.go2Activity(getActivity(), TaskDetialShareChecked.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putBoolean("pass", false);
						bundle.putSerializable("submitEntity", submitEntity);
						IntentUtil.go2Activity(getActivity(), TaskDetialDirectChecked.class, bundle);
					}
				}
			}
		});
		// 直接点到本页时，可见提示早于视图创建
		if (getUserVisibleHint()) {
			// setUserVisibleHint can run before this method, while user is still null, so its
			// getData did nothing; this call makes up for that when the fragment is already
			// visible.
			getData(refreshing, status);
		}
	}
	

	private void getData(boolean refreshing, int status) {
		if(user != null){
			Log.d("mmc", "uid---"+user.getUid()+ "--page--"+page + "---pageSize---" +pagesize+ "--status--"+ status);
			// Result arrives in loadData with what equal to CHECKED_AUDIT; nothing is requested
			// when no user is stored.
			DataCenter.getInstance().getHavedAuditPassByCache(this, user.getUid(),page, pagesize,status, CHECKED_AUDIT,refreshing);
		}
	}
	
	
	@Override
	public void loadData(int what, Response response) {
		switch (what) {
		case CHECKED_AUDIT:
			SubmitAuditRespose submitResponse = (SubmitAuditRespose) response;
				// A null data list shows the empty-state layout in place of the list; the list
				// keeps its previous contents.
				if(submitResponse.getData() == null){
					listView.setVisibility(View.INVISIBLE);
					ll_conversion_visibility.setVisibility(View.VISIBLE);
				}else{
					Log.d("mmc", "submitResponse.getData()----"+ submitResponse.getData().size());
					intiListView2Adapter(submitResponse.getData());
					ll_conversion_visibility.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				Log.d("mmc", "notify --loaddata");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Called on both branches so a header or footer animation always stops once a
				// response arrives.
				loadCompleted();
		break ;
		default:
			break;
		}
	}
	
	/**
	 * A refresh replaces the whole list with this page's data; a further page is appended.
	 */
	private void intiListView2Adapter(List<SubmitAuditEntity> data) {
		// Reads the field, not the getData parameter; it is set back to false here so later footer
		// pages append.
		if (refreshing) {
			submitList.clear();
			submitList.addAll(data);
			refreshing=false;
		}else{
			submitList.addAll(data);
		}
		
		if (null == adapter) {
			adapter = new SubmitAuditAdapter(getActivity(), submitList);
			listView.setAdapter(adapter);
		}
		
		// A short page means the server has no more rows: with pagesize 15, a reply of 9 items
		// turns off pull-to-load, and only a refresh turns it back on.
		if (data.size() < pagesize) {
			//说明已经没有数据
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		Log.d("mmc", "notify  3adapter");
		adapter.notifyDataSetChanged();
	}
	
	private void showLoadingView(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view one third of the way down, using the second value returned by
		// getScreenWH; for 1920 that is 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}
	/**
	 * 停止刷新、加载更多
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
	
	/**
	 * 加载更多
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Moves to the next page and keeps the current list, so the reply is appended; for
			// example page 2 asks for rows 16 to 30.
			refreshing = false;
			page++;
			getData(refreshing, status);
		}
	};
	//下拉刷新
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Starts over from page 1, replacing the list, and re-enables pull-to-load in case a
			// short page had turned it off.
			refreshing = true;
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing, status);
		}
	};

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ok_pass://通过
			// The selected tab's icon and text are disabled and the other tab's enabled, so the
			// enabled state marks which tab is not selected.
			iv_ok_select.setEnabled(false);
			tv_audit_pass.setEnabled(false);
			iv_no_select.setEnabled(true);
			tv_audit_nopass.setEnabled(true);
			status = 1;
			// okBtn false means the failed tab was showing, so switching reloads page 1 of passed
			// items; tapping the tab already shown only resets its look.
			if (!okBtn) {
				refreshing = true;
				page = 1;
				main_pull_refresh_view_coll.setPullLoadEnable(true);
				getData(refreshing, status);
			}
			okBtn = true;
			break;
		case R.id.rl_dome_nopass://未通过
			iv_ok_select.setEnabled(true);
			tv_audit_pass.setEnabled(true);
			iv_no_select.setEnabled(false);
			tv_audit_nopass.setEnabled(false);
			status=0;
			// Reload only when coming from the passed tab, mirroring the check above.
			if (okBtn) {
				refreshing = true;
				page = 1;
				main_pull_refresh_view_coll.setPullLoadEnable(true);
				getData(refreshing, status);
			}
			okBtn = false;
			break;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible it reloads page 1 of the current tab; the pull
		// view is null until setUpViews has run, hence the check.
		if(isVisibleToUser){
			refreshing = true;
			page = 1;
			if (main_pull_refresh_view_coll != null) {
				main_pull_refresh_view_coll.setPullLoadEnable(true);
			}
			getData(refreshing, status);
		}
	}
}
