/*
 * Shows a paged news list. The slideshow header is added only when the stored "is_loop" flag says
 * so. onCreateView inflates the view once through setUpViews and reuses it on later calls. getData
 * asks DataCenter for a page, and each reply comes back to loadData under a request code. For the
 * home list, intiListViewAdapter either replaces or appends rows in the shared dataEntity list
 * that HomeAdapter shows. Pulling down resets page to 1, and pulling up moves to the next page.
 * When the list stops scrolling, the visible ads have their views reported, and a TimeCount timer
 * with count can switch getData to skip network requests through the static fromCache flag.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.Home2Adapter;
import cn.norbedor.yibo.adapter.HomeAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.LoopImgEntity;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.LoopImgResponse;
import cn.norbedor.yibo.entity.json.NewDataResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.NetWorkUtils;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewsFragment extends BaseFragment {

	
	/**
	 * Request code for ad view reports; loadData only logs the reply message for it.
	 */
	public static final int VIEW_COUNT = 7;
	/**
	 * Static, so it is shared by every instance for the life of the process; it is true only until
	 * the first ad click anywhere and is passed on to AdviseDetailActivity.
	 */
	private static boolean isFirstClickAdv = true;

	/**
	 * Static and set by TimeCount.onTick; while it is true, getData sends no request and only
	 * stops the refresh animations, until TimeCount.onFinish clears it.
	 */
	private static boolean fromCache=false;
	
	public static final int ADVISE_CLICL_RECORDE=16;
	private PullToRefreshView main_pull_refresh_view_coll;
	public MainActivity parentActivity;
	private View parentView;
	/**
	 * One-based page number sent to getHomeList; the footer listener adds one, and the header
	 * listener resets it to 1.
	 */
	int page = 1;
	/**
	 * True during a header refresh so that intiListViewAdapter replaces the rows instead of
	 * appending them; that method sets it back to false after replacing.
	 */
	Boolean refreshing = false;
	private int pagesize = 5;
	
	
	 /**
	  * First and last visible list positions, header rows included, read when scrolling stops.
	  */
	 private int first,last;
	private boolean scrollFlag = false; // 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置

	LinearLayout homePopLayout;
	RelativeLayout recommendLayout, allLayout, eventLayout, hotLayout;



	HomeAdapter adapter;
	
	private Home2Adapter adapter2;

ListView listView;
	List<NewDataEntity> dataEntity;
	UserCenterEntity userCenterEntity;
	View headerView;
	LinearLayout popBt;
	PopupWindow pop;
	View popView;
	LayoutInflater mInflater;
	User user;
	NewDataEntity newDataEntity;

	View view1;

	private SlideShowView slideShowView;
	CashApplyEntity cashApplyEntity;
	String categoryId;
	private MainActivity activity;
	/**
	 * Request codes matched in loadData; any code that is not matched is handled as a home-list
	 * reply.
	 */
	public static final int LOOP_IMG = 6;
	public static final int USER_CENTER = 5;
	public static final int CASH_APPLY = 4;
	/**
	 * Set to true once the first visible position moves past the index of the last reported ad.
	 */
	boolean status = false;
	/**
	 * Index in dataEntity of the ad whose view was reported last.
	 */
	int tempPostion=0;
	private String uniqueId;//唯一标识
	private String tempid;//最近一次上报浏览的广告id
	
	private int lastid;
	private int firstid;
	/**
	 * The one countdown shared by the header listener, which replaces it, and onFinish, which
	 * restarts it.
	 */
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// With no arguments categoryId is "", so every equals("1") check fails and no rows are
		// ever shown.
		categoryId = bundle != null ? bundle.getString("category_id") : "";
		System.out.println("oncreate");
		super.onCreate(savedInstanceState);
		// Kept here because getuniqueId needs it, and setUpViews calls getuniqueId after onCreate
		// has run.
		activity=(MainActivity)getActivity();
	}

	@Override
	public void onDestroy() {
		// Needed because TimeCount.onFinish restarts the timer itself, so it would keep cycling
		// after the fragment is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	private static boolean isViewFirst=true;
		
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view outlives view re-creation; it is detached from its old parent so it
		// can be attached again, and no new load starts.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();

			// Both branches show the dialog and load the first page after a 200 ms delay; the only
			// difference is that the first clears MainActivity.isAdv.
			if(MainActivity.isAdv){
				MainActivity.isAdv = false;
								
				showLoadingDialog();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						getData(refreshing);					
					}
				}, 200);
			}else{

				showLoadingDialog();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						getData(refreshing);					
					}
				}, 200);
			}
			
			
		}
		return parentView;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setUpViews() {
        Log.d("mmc","net_address========"+NetWorkUtils.getLocalIpAddress());
		
		mInflater = LayoutInflater.from(getActivity());
		// Inflated with no parent; onCreateView hands the view back and the framework attaches it.
		parentView = mInflater.inflate(R.layout.news_fragment, null);
		parentActivity = (MainActivity) getActivity();

		mInflater = LayoutInflater.from(getActivity());
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		popBt = (LinearLayout) parentView.findViewById(R.id.pop_bt);
		view1 = parentView.findViewById(R.id.view);

		listView.setOnItemClickListener(onItemClickListener);
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_main_haeder, null);
		// "is_loop" is written when the LOOP_IMG reply arrives, so the header depends on the
		// previous reply; on a first run with nothing stored, no header is added.
		if(Storage.get(getActivity(), "is_loop") != null && Storage.get(getActivity(), "is_loop").equals("1")){
		listView.addHeaderView(headerView);

		slideShowView = (SlideShowView) parentView.findViewById(R.id.slideshowView);
		ImageView sideLeftArray = (ImageView) headerView.findViewById(R.id.sideLeftArray);
		ImageView sideRightArray = (ImageView) headerView.findViewById(R.id.sideRightArray);
		
		// Only category "1" shows the slideshow and its arrows.
		if(categoryId.equals("1")){
			slideShowView.setVisibility(View.VISIBLE);
			sideLeftArray.setVisibility(View.VISIBLE);
			sideRightArray.setVisibility(View.VISIBLE);
		}else{
			slideShowView.setVisibility(View.GONE);
			sideLeftArray.setVisibility(View.GONE);
			sideRightArray.setVisibility(View.GONE);
		}
		
		sideLeftArray.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each arrow moves the photo by hand, then stops and starts autoplay so that the
				// automatic timing starts again from the new photo.
				slideShowView.setUpPhoto();
				slideShowView.stopPlay();
				slideShowView.startPlay();
			}
		});
		sideRightArray.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slideShowView.setNextPhoto();
				slideShowView.stopPlay();
				slideShowView.startPlay();
			}
		});
		}
		// The slideshow images are requested whether or not the header was added; loadData checks
		// for a null slideShowView.
		Api.create().getLoopImg(this, LOOP_IMG);
		main_pull_refresh_view_coll = (PullToRefreshView)parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
	main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);

		// The adapter is later built over this same list, so clear and addAll in
		// intiListViewAdapter show up after notifyDataSetChanged.
		dataEntity = new ArrayList<NewDataEntity>();
		newDataEntity = new NewDataEntity();
		 // Computed once per view creation and sent with every ad view report.
		 uniqueId = getuniqueId();
		tempid="";
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				first = listView.getFirstVisiblePosition();
				last = listView.getLastVisiblePosition();
				switch (scrollState) {
		        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滑动
		        	// A report is made only when a row has is_middle equal to 1 and its id differs
		        	// from tempid.
		        	if(tempPostion<first)
		        	   status=true;
		        	
		        	// 上报当前可见广告的浏览
		        	for(int i=Math.max(first-listView.getHeaderViewsCount(),0);i<=last-listView.getHeaderViewsCount();i++){
		        		// The loop takes the slideshow header off the visible positions. tempid holds
		        		// only the last reported ad, so two ads visible at once are reported again
		        		// and again by turns.
		        		if(dataEntity.get(i).getIs_middle()==1&&!tempid.equals(dataEntity.get(i).getId())){
		        			Api.create().adviseViewRecordeF(NewsFragment.this, dataEntity.get(i).getId(), uniqueId, "0", VIEW_COUNT);//广告浏览数

		    				tempid=dataEntity.get(i).getId();        
		    				firstid=listView.getFirstVisiblePosition();
		    				lastid=listView.getLastVisiblePosition();
		    				tempPostion=i;
		        		}
		        	}
		        	 scrollFlag = false;
		           break;
		        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滑动
		        	scrollFlag = true;
		            break;
		        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动做出了抛的动作
		        	 scrollFlag = false;
		            break;
		        default:
		            break;
		        }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Loading from the footer always appends: for example, page goes from 1 to 2 and the
			// next five rows are added after the current ones.
			refreshing = false;
			page++;
		
			getData(refreshing);
		
		
		}
	};
	
	  /**
	   * Starts at 1, goes up on each header refresh and is reset to 0 by TimeCount.onFinish;
	   * onTick compares it with 3.
	   */
	  int count = 1;
	
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// The stored home list is deleted before reloading, so the reply for page 1 starts
			// from an empty store.
			DataCenter.getInstance().deleteHomeList(getActivity());
			
			
			// Each header refresh cancels the previous countdown and starts a new 10 s one that
			// ticks every second. onFinish restarts the shared time field. count goes up with
			// every refresh, and once it passes 3 the next tick switches to cache-only loading.
			if (time != null) {
				time.cancel();
			}
			time = new TimeCount(10000, 1000);
			time.start();
			 
			count++;
			getData(refreshing);
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			// List positions include header rows; subtracting them gives the index into
			// dataEntity, and a tap on the header gives a negative value, which is ignored.
			position -= listView.getHeaderViewsCount();
			if (position < 0) {
				return;
			}
			int type = adapter.getItemViewType(position);
			switch (type) {
			default:
				newDataEntity = adapter.getNewDataEntity(position);
				
				
				// Rows with is_middle equal to 1 open AdviseDetailActivity; all other rows open
				// WebActivity with type "normal".
				if (1 == dataEntity.get(position).getIs_middle()) {
					
					Bundle bundle = new Bundle();
					if (categoryId.equals("1")) {
						newDataEntity = adapter
								.getNewDataEntity(position);
						} 
					bundle.putSerializable("NewDate", newDataEntity);
					bundle.putString("categoryId", categoryId);
					bundle.putBoolean("isFirstClickAdv", isFirstClickAdv);
					IntentUtil.go2Activity(getActivity(),
							AdviseDetailActivity.class, bundle);
					// Cleared after the first ad click, so every later click passes false.
					isFirstClickAdv = false;
				}else {
					Bundle bundle = new Bundle();
					if (categoryId.equals("1")) {
						newDataEntity = adapter
								.getNewDataEntity(position);
					}
					bundle.putSerializable("NewDate", newDataEntity);
					bundle.putString("categoryId", categoryId);
					bundle.putString("type", "normal");
					
					Log.d("kkkkkkk",categoryId);
					Log.d("kkkkkkk","--------"+newDataEntity.getPath());
					Log.d("kkkkkkk",newDataEntity.getTitle());
					IntentUtil.go2Activity(getActivity(), WebActivity.class,
							bundle);
				}
				break;

			}
		}
	};
	protected void requestDisallowInterceptTouchEvent(boolean b) {
		
	}
	
	
	/**
	 * While fromCache is set, a pull only ends the refresh animation and the rows stay as they
	 * are.
	 */
	private void getData(boolean refreshing){
		if(fromCache){
			loadCompleted();
		}
		else{
		
		// The reply arrives later through loadData on this fragment.
		DataCenter.getInstance().getHomeList(this, categoryId, page, pagesize, 0,refreshing);
		}

	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		if (what == LOOP_IMG) {
			LoopImgResponse loopImgResponse = (LoopImgResponse) o;
			List<LoopImgEntity> list = loopImgResponse.getData().getList();
			// Saved here so that the next setUpViews decides whether to add the slideshow header.
			if(loopImgResponse.getData().getIs_loop().equals("0")){
				Storage.save(getActivity(), "is_loop","0");
			}else{
				Storage.save(getActivity(), "is_loop","1");
			}
			// Null when the header was not added because "is_loop" was not "1".
			if (slideShowView != null) {
				slideShowView.setImageURLS(list);
			}
		} else if (what == USER_CENTER) {
			UserCenterResponse usercenter = (UserCenterResponse) o;
			userCenterEntity = usercenter.getData();
		} else if (what == CASH_APPLY) {
			CashApplyResponse cashapply = (CashApplyResponse) o;
			cashApplyEntity = cashapply.getData();
		}else if(what == VIEW_COUNT){
			Log.d("mmc","---------------广告浏览-"+o.getMsg());
		} else {
			Log.d("mmc","----主页");
			NewDataResponse newsResponse = (NewDataResponse) o;
			if(newsResponse.getData()!=null){
				// Only category "1" puts the reply rows into the list.
				if (categoryId.equals("1")) {
					intiListViewAdapter(newsResponse.getData());
				} else if (categoryId.equals("52")) {
				}
			}
			loadCompleted();
	
		}loadCompleted();
		dimissLoadingDialog();
	}
	
	public void loadCompleted(){
		
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete(); 
	
	}

	/**
	 * Called only for home-list replies in category "1".
	 */
	private void intiListViewAdapter(List<NewDataEntity> list) {
		Log.d("mmc","---init-list:"+list.size());
		
		// A header refresh replaces the rows and turns footer loading back on; a footer load
		// appends. For example, five rows followed by a three-row page gives eight rows.
		if (refreshing) {
			dataEntity.clear();
			dataEntity.addAll(list);
			refreshing = false;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
		} else {
			dataEntity.addAll(list);
		}
		// Created once over dataEntity; later pages only change that list and notify the adapter.
		if (adapter == null) {
			adapter = new HomeAdapter(getActivity(), dataEntity,categoryId,this);
			listView.setAdapter(adapter);
		}
		// A page shorter than pagesize (5) is taken to mean there are no more pages, so footer
		// loading is turned off. A header refresh turns it back on.
		if (list.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
			adapter.notifyDataSetChanged();
		
	}

	/**
	 * Replaces the field with a new list of pagesize (five) blank entities and returns it.
	 */
	public List<NewDataEntity> getData() {
		dataEntity = new ArrayList<NewDataEntity>();
		for (int i = 0; i < pagesize; i++) {
			dataEntity.add(new NewDataEntity());
		}
		return dataEntity;
	}


	//获取设备唯一标识
			@Override
			public String getuniqueId(){
				
				// The most significant half of the UUID is the ANDROID_ID hash. The least
				// significant half is the device-id hash shifted into the top 32 bits, ORed with
				// the SIM serial hash when a serial exists.
				final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		        final String tmDevice, androidId, tmSerial;  
		        String uniqueId;

		        tmDevice = tm.getDeviceId() != null ? tm.getDeviceId() : "";  
		        tmSerial = tm.getSimSerialNumber();  
		        androidId = android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  

		       

		        if(tmSerial != null) {  
		            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
		            uniqueId = deviceUuid.toString();  
		        } else {  
		            // With no SIM serial the low 32 bits stay zero, so the id rests only on
		            // ANDROID_ID and the device id, taken as empty when absent. A null ANDROID_ID throws here.
		            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32));  
		            uniqueId = deviceUuid.toString();  
		        } 
		        
		        return  uniqueId;
			}
		  
			
				/**
				 * 一些点击事件的操作
				 */
				class Click implements View.OnClickListener{

					@Override
					public void onClick(View v) {
						// Each listed id only dismisses pop, so pop must already be shown when any
						// of them is clicked.
						switch (v.getId()) {
						case R.id.recommend_layout:
							pop.dismiss();
							break;
						case R.id.event_layout:
							pop.dismiss();
							break;
						case R.id.hot_layout:
							pop.dismiss();
							break;
						case R.id.all_layout:
							pop.dismiss();
							break;
						
						case R.id.home_pop_layout:
							pop.dismiss();
							break;

						default:
							break;
						}
						
					}
				}
				/**
				 * 计数器
				 */
				class TimeCount extends CountDownTimer{   //CountDownTimer为系统的计时器
	
				     /**
				      * The header listener builds it with a 10000 ms total and 1000 ms ticks.
				      */
				     public TimeCount(long millisInFuture, long countDownInterval) {  
				          
				          super(millisInFuture, countDownInterval);    
				     }   

				     @Override   
				     public void onFinish() {    
				          
				          // Clears cache-only mode, starts the same timer again through the shared
				          // field and resets count to 0, so it cycles every ten seconds until
				          // onDestroy cancels it.
				          fromCache=false;
				          time.start();
				          count=0;
				          scrollFlag = false;
		        	      main_pull_refresh_view_coll.setEnabled(true);

				     }   

				     @Override   
				     public void onTick(long millisUntilFinished) {
				           
				    	 // For example, count starts at 1 and three header refreshes take it to 4;
				    	 // the next tick sets fromCache, so pulls skip the request until onFinish
				    	 // runs.
				    	 if(count<=3){
				    		 main_pull_refresh_view_coll.setPullRefreshEnable(true);
				    		 
				    		 }else{
	          	
				    			 fromCache=true;
				    			 main_pull_refresh_view_coll.setPullRefreshEnable(true);
				    			 main_pull_refresh_view_coll.setEnabled(true);
				    			 scrollFlag = false;

				    			 }
				     }   
				}
}
