/*
 * Lists the user's saved news items in a swipe list and deletes them one at a time through the
 * server. When the view is built, the views are bound and a first page of up to 20 items is
 * requested. The reply reaches loadData under COLLECT_NEWS, which either replaces the list and
 * builds a new adapter or shows the empty layout. A delete starts from the adapter's delectItem
 * callback, which records the row in index and sends one request. isconn then blocks further
 * deletes until a COOLECT_RECORDE reply or an empty reply arrives.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.MyCollectAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.NewDataResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CollectNewsFragment extends BaseFragment implements View.OnClickListener,MyCollectAdapter.onDelectListener {
	
    View parentView;
	private RelativeLayout noDataLayout;
	SwipeListView listView;
	ImageView imageView;
	MyCollectAdapter adapter;
	Intent mIntent;
	List<NewDataEntity> dataEntity;
	
	NewDataEntity newDataEntity;
    User user;
    /**
     * page and pagesize are sent unchanged with every request, and nothing here advances page.
     */
    int page=1;
    Boolean refreshing=false;
    private int pagesize=20;
    /**
     * Request codes that are sent with each request; loadData and loadEmptyData branch on them as
     * what.
     */
    public static final int COLLECT_NEWS = 1;
    public static final int COOLECT_RECORDE = 2;
    
	/**
	 * Position of the row whose delete is in flight, read back when the delete reply arrives.
	 */
	private int index;
	public static int deviceWidth;
	/**
	 * True while no delete request is outstanding; delectItem clears it and either reply callback
	 * sets it again.
	 */
	private boolean isconn=true;
	private LinearLayout ll_collect_visibility;

	private RelativeLayout top;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.activity_my_collect,
				container, false);
		setUpViews();
		// Requests the list again 360 ms after the view is returned, in addition to the request
		// made from setUpViews.
		new Handler().postDelayed(new Runnable() {
			
			public void run() {
				getData(refreshing);
			}
		}, 360);
		System.out.println("collect_dataEntity--------------------------"+dataEntity);
		return parentView;
	}
	
	private void setUpViews() {
		listView = (SwipeListView) parentView.findViewById(R.id.my_collect_listview);
		imageView = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		noDataLayout = (RelativeLayout) parentView.findViewById(R.id.no_data_flayout);
		ll_collect_visibility = (LinearLayout)parentView.findViewById(R.id.ll_collect_visibility);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		listView.setSwipeListViewListener(new  SwipeListViewListener());
		listView.setSwipeMode(3);
		listView.setSwipeActionLeft(0);

		
		// The front view slides back to three quarters of the screen width, for example 810 px on
		// a 1080 px screen.
		listView.setOffsetLeft(deviceWidth*3/4);
		listView.setAnimationTime(0);
		listView.setSwipeOpenOnLongPress(false);//屏蔽长按滑动		

		// Pauses image loading while the list scrolls under touch but not during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
		// Starts empty; the first COLLECT_NEWS reply with data replaces it.
		dataEntity=new ArrayList<NewDataEntity>();
		getData(refreshing);
		

		top = (RelativeLayout) parentView.findViewById(R.id.top);
	}
	


	/**
	 * Closes any open rows on each front-view click, at the start of each opening swipe and on
	 * each list change.
	 */
	class SwipeListViewListener extends BaseSwipeListViewListener{
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			
			listView.closeOpenedItems();
		}
		@Override
		public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			listView.closeOpenedItems();
		}
		@Override
		public void onListChanged() {
			super.onListChanged();
			listView.closeOpenedItems();
		}
		/**
		 * Positions arrive in descending order, so each removal leaves the positions still to
		 * remove valid; for [5, 2], item 5 goes first and then item 2.
		 */
		public void onDismiss(int[] reverseSortedPositions)
		{
			for(int position:reverseSortedPositions)
			{
				dataEntity.remove(position);
			}
			adapter.notifyDataSetChanged();
			listView.closeOpenedItems();
		}

	}

	
	
	private void getData(Boolean refreshing) {
		showLoadingDialog();
		Api.create().myCollect(this,user.getUid(),page,pagesize,COLLECT_NEWS);
	}


	@Override
	public void onClick(View arg0) {
		
	}
	
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		
		System.out.println("测试loadData---------------------------");
		switch (what) {
		case COLLECT_NEWS:
			dimissLoadingDialog();
			NewDataResponse response=(NewDataResponse)o;
			System.out.println("测试Response-----------response.getData()----------------"+response.getData());
			// A null list shows the empty layout but keeps any earlier list and adapter in place.
			if (response.getData()==null) {
				ll_collect_visibility.setVisibility(View.VISIBLE);
			}else {
				// Later removals by position, from onDismiss and from delete replies, act on this
				// reply's list.
				dataEntity=response.getData();
				adapter=new MyCollectAdapter(getActivity(),dataEntity);
				System.out.println("collect1_dataEntity----------------------------"+dataEntity);
				adapter.setmListener(this);
				listView.setAdapter(adapter);	
				ll_collect_visibility.setVisibility(View.GONE);
			}
			break;
			
		case COOLECT_RECORDE:
			dimissLoadingDialog();

			// Any reply lets the next delete through; only code 1 removes the row.
			isconn=true;
			if (o.getCode()==1) {
				// index is the position chosen in delectItem when this request was sent.
				dataEntity.remove(index);
				adapter.notifyDataSetChanged();
			}
		default:
			break;
		}
	}

	public void onStart() {
		super.onStart();
		// The stored values "1", "2" and "0" each select a bar colour; an empty or other value
		// leaves the bar unchanged.
		String type2=Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type2)) {
			if (type2.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if (type2.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if (type2.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
	
	@Override
	public void loadEmptyData(int what, Response o) {
		// A refused delete comes back with code 0 and lets the next one through.
		if (what == COOLECT_RECORDE) {
			isconn = true;
		}
	}

	@Override
	public void delectItem(int position) {
		System.out.println("测试delectItem---------------------------");
		// While a delete is pending, further calls are dropped, not queued.
		if (isconn) {
			index=position;
			Api.create().collectRecord(this,dataEntity.get(position).getId(),user.getUid(),COOLECT_RECORDE);
			isconn=false;
		}
	}
	
	
}
