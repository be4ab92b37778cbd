/*
 * Lists the items the user has joined, eight per page, in a pull-to-refresh list whose rows open
 * in WebActivity. initView wires the header and footer listeners and asks DataCenter for page 1.
 * Each listener adjusts page and the refreshing flag before calling getData, and the reply comes
 * back through loadData into intiListViewAdapter. That method reads refreshing to choose between
 * replacing and appending rows, then clears it, so the flag must be set before the request is
 * sent. A header refresh also deletes DataCenter's stored participation data and re-enables
 * loading more.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MyJoinAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.NewDataResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.yibo.view.PullToRefreshView.OnHeaderRefreshListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyJoinActivity extends BaseActivity implements OnClickListener{
	private PullToRefreshView main_pull_refresh_view_coll;
	ImageView imageView;
	ListView listView;
	MyJoinAdapter adapter;
	/**
	 * One-based page number sent with each request; the footer raises it and a header refresh
	 * resets it to 1.
	 */
	int page=1;
	User user;
	/**
	 * True only between a header refresh and the reply it triggers; tells intiListViewAdapter to
	 * replace rather than append.
	 */
	Boolean refreshing = false;
	List<NewDataEntity> dataEntity;
	NewDataEntity newDataEntity;
	private RelativeLayout noDataLayout;
	private RelativeLayout top;
	/**
	 * Page size; a reply shorter than this is taken as the last page.
	 */
	private int pagesize=8;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_join);
		listView  =  (ListView) findViewById(R.id.listview);
		imageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		main_pull_refresh_view_coll=(PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		noDataLayout =(RelativeLayout) findViewById(R.id.no_data_flayout);
		user = DataCenter.getInstance().getUserInfo(this);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,false));
		showLoadingView();
		dataEntity = new ArrayList<NewDataEntity>();
		
		getData(refreshing);
		top=(RelativeLayout) findViewById(R.id.top);	

	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			MyJoinAdapter adapter = (MyJoinAdapter) parent
					.getAdapter();
			Bundle bundle = new Bundle();
			// Row data comes from the adapter backing the list, so it is the entity shown at the
			// tapped position.
			newDataEntity = adapter.getNewDataEntity(position);
			bundle.putSerializable("NewDate", newDataEntity);
			IntentUtil.go2Activity(MyJoinActivity.this,
					WebActivity.class, bundle);
		}
	};
	private void getData(boolean refreshing) {
		String  uid = user.getUid();
		DataCenter.getInstance().getMyParticipation(this, uid, page,pagesize,0,refreshing);
		Log.e("DataCenter", ""+page +"___"+pagesize);
	}
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		
		// Every reply is cast to NewDataResponse, whatever the request code.
		NewDataResponse response = (NewDataResponse) result;
		intiListViewAdapter(response.getData());
		loadCompleted();
		dismissLoadingView(main_pull_refresh_view_coll);
	
	}
	private void showLoadingView() {
		// -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT; the spinner's top margin is a
		// third of the second DensityUtil.getScreenWH value, e.g. 640 / 3 = 213 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				-2);
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}
	private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Footer loading appends: page 1 becomes 2 and the reply is added after the existing
			// rows.
			refreshing = false;
			page++;
			
			showLoadingView();
			getData(refreshing);

		}
	};
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();

	}
	/**
	 * 加载数据到listview
	 * 
	 * @param pt
	 */
	private void intiListViewAdapter(List<NewDataEntity> pt) {
		if (pt != null) {
			if (refreshing) {
				dataEntity.clear();
				dataEntity.addAll(pt);
				refreshing = false;
			} else {
				dataEntity.addAll(pt);
			}
			if (adapter == null) {
				adapter = new MyJoinAdapter(this, dataEntity);
				listView.setAdapter(adapter);
			}
			// With pagesize 8, a reply of 5 rows means no further page, so footer loading is
			// switched off until the next header refresh turns it back on.
			if (pt.size() < pagesize) {
				main_pull_refresh_view_coll.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		}
		// Runs even when pt is null, so a failed first load with no earlier rows shows the empty
		// layout.
		if(dataEntity.size()<1){
			main_pull_refresh_view_coll.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			main_pull_refresh_view_coll.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);	
		}
	}
	private OnHeaderRefreshListener headerRefreshListener = new OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			refreshing = true;
			page = 1;
		
			// Stored participation data is deleted before the page-1 request is sent.
			DataCenter.getInstance().deleteMyParticipation(MyJoinActivity.this);
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	@Override
	protected void resume() {
	
	}

	@Override
	public void destroy() {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_menu:
			finish();
			break;				
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// "1" gives orange, "2" dark blue and "0" the menu colour; an empty or any other value
		// leaves the bar unchanged.
		String type =Storage.get(this, "skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
