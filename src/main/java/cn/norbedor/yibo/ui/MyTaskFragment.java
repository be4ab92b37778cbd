/*
 * Lists the tasks the user has accepted, ten per page, in a pull-to-refresh list whose rows open
 * TaskExecuteOfMy for a result. getData asks DataCenter under request code FAMOUSER_ACCEPTED_TASK.
 * loadData then merges the reply into the list through intiListViewAdapter before creating or
 * refreshing the adapter. The list and flag are static, so every instance shares them. A fetch
 * starts when the page becomes visible to the user, which also sets flag to 1, and from then on
 * each onResume clears the list and fetches again.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.yibo.R;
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

public class MyTaskFragment extends BaseFragment {
	/**
	 * Static, so rows outlive the fragment's view and are shared with any other instance; onResume
	 * empties it each time.
	 */
	private static List<FamouserTaskEntity> list = new ArrayList<FamouserTaskEntity>();
	LinearLayout ll_conversion_visibility;
	User user;
	Bundle bundle;
	String categoryId;
	private Context mContext;
	public static final int FAMOUSER_ACCEPTED_TASK = 3;
	private ListView my_task_listview;
		LayoutInflater mInflater;
	private InvitationTaskAdapter adapter;
	Boolean refreshing = false;
	int page = 1;
	int pagesize = 10;
	private PullToRefreshView my_task_refresh_view;
	private Boolean isTasking = false;
	private Boolean famouser_fresh = false;
	protected static final int MY_TASK = 5;
	/**
	 * Stays 0 until the fragment is first shown to the user; once it is 1, onResume refetches.
	 */
	public static int flag = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		bundle = new Bundle();
		// Without arguments, categoryId is the empty string.
		categoryId = args != null ? args.getString("category_id") : "";
		super.onCreate(savedInstanceState);
	}

	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreations; it is detached from its old parent
		// first, because Android throws when a view that already has a parent is added again.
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
		parentView = mInflater.inflate(R.layout.fragment_my_task, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		my_task_listview = (ListView) parentView.findViewById(R.id.my_task_listview);
		ll_conversion_visibility = (LinearLayout) parentView.findViewById(R.id.ll_conversion_visibility);
		my_task_refresh_view=(PullToRefreshView) parentView.findViewById(R.id.my_task_refresh_view);
		my_task_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		my_task_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		my_task_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Intent is built per listener and reused, so each tap's extras overwrite the
			// previous tap's under the same keys.
			Intent intent1 = new Intent(mContext, TaskExecuteOfMy.class); 
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				list.get(position).getType();
				FamouserTaskEntity taskEntity = list.get(position);
				isTasking = true;
				bundle.putSerializable("taskEntity", taskEntity);
				bundle.putBoolean("isTasking", isTasking);
				bundle.putInt("status", 2);
				intent1.putExtras(bundle);
				startActivityForResult(intent1, MY_TASK);
			}

		});
	}

	public void getData(Boolean refreshing){
		Log.d("mmc", "我的任务----getData");
		String uid = user.getUid();
		// The reply routes to loadData under FAMOUSER_ACCEPTED_TASK; the refreshing argument goes
		// to DataCenter, while the field of that name decides how the reply is merged.
		DataCenter.getInstance().getFamouserAcceptedTaskByCache(this, uid, page, pagesize, FAMOUSER_ACCEPTED_TASK, refreshing);
		
	}
	
	@Override
	public void loadData(int what, Response result) {
		
		switch(what){
		case FAMOUSER_ACCEPTED_TASK:
			FamouserTaskEntityResponse response = (FamouserTaskEntityResponse) result;
			if(response.getData()!=null){
			ll_conversion_visibility.setVisibility(View.INVISIBLE);	
			intiListViewAdapter(response.getData());
			
			if(adapter == null){
				adapter = new InvitationTaskAdapter(mContext, list);
				my_task_listview.setAdapter(adapter);
			}
			// Compared against the whole list: after page 1 returns 7 rows, 7 < 10 turns footer
			// loading off.
			if(list.size()<pagesize){
				my_task_refresh_view.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
			}else{
				ll_conversion_visibility.setVisibility(View.VISIBLE);
			}
			loadCompleted();	
			break;
		}
		
	}

	/**
	 * 加载数据到listview
	 * 
	 * @param data
	 */
	private void intiListViewAdapter(List<FamouserTaskEntity> data) {
		
			// A refresh replaces the whole list; the reply to a footer page is appended to it.
			if (refreshing) {
				list.clear();
				list.addAll(data);
				refreshing = false;
			} else {
				list.addAll(data);
			}

		// Sets the final visibility, overriding the INVISIBLE set in loadData: a reply that leaves
		// the list empty shows the empty layout.
		if(list.size() == 0){
			ll_conversion_visibility.setVisibility(View.VISIBLE);	
		}else{
			ll_conversion_visibility.setVisibility(View.GONE);
		}
	}
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
	}
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page++;
			getData(refreshing);
		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Clears DataCenter's home list before requesting page 1 and re-enables footer
			// loading.
			DataCenter.getInstance().deleteHomeList(getActivity());
			my_task_refresh_view.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	public void loadCompleted() {
		my_task_refresh_view.onFooterRefreshComplete();
		my_task_refresh_view.onHeaderRefreshComplete();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case MY_TASK:
			// Stored from the launched screen's result extras under the key famouser_fresh.
			famouser_fresh = data.getExtras().getBoolean("famouser_fresh");
			break;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("mmc", "----我的任务---onresume-----");

		// Emptying the list and notifying the adapter clears the rows at once, before the refetch
		// reply arrives.
		list.clear();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		if(flag == 1){
			getData(false);
		}
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			Log.d("mmc", "我的任务---visible");
			// The field, not the argument, makes the coming reply replace the list; DataCenter
			// itself is asked with false.
			refreshing = true;
			getData(false);
			flag =1;
		}
	}
	

}
