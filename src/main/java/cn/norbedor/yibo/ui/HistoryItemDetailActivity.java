/*
 * Shows a two-tab detail screen for one history item, chosen by the intent extras did, type and
 * date. Each tab holds a pull-to-refresh list, but both tabs' adapters draw from the single shared
 * receors list. The flag field says which tab a request or reply belongs to, and referse says
 * whether a reply is appended (footer load) or replaces the list. getData and onPageSelected send
 * requests through Api.create().getHistoryDetail2 with page01 or page02, and loadData fills the
 * list and totals and stops the matching tab's spinners. initView must run InitViewPager before
 * init and getData, because the pages and the user are used right after.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.HistoryResponse_2;
import cn.norbedor.yibo.entity.Record;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.GetTimeUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.CustomViewPager;
import cn.norbedor.yibo.view.LazyViewPager;
import cn.norbedor.yibo.view.LoadingView;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.view.PullToRefreshView.OnFooterRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the back arrow, which is registered in init; the other views
 * get their own anonymous listeners.
 */
public class HistoryItemDetailActivity extends BaseActivity implements  OnClickListener{

	CustomViewPager vPager=null;
	
	GetTimeUtil getTimeUtil;
	private MyAdapter myAdapter01;
	private TextView title_time_text;
	LinearLayout history_tab1=null;
	LinearLayout history_tab2=null;
	private List<View> listViews; // Tab页面列表
	private TextView history_test1;
	private TextView history_test2;
	private ImageView history_shizhong1;
	boolean flag1=true;
	private ImageView activity_history_detail_clock;
	private SimpleDateFormat simFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private SimpleDateFormat simDay = new SimpleDateFormat("yyyy-MM-dd");
	private TextView history_start_date;
	private User user;
	/**
	 * Single record list read by both adapters on every draw; loadData appends to it or replaces
	 * it, and a page switch empties it.
	 */
	private ArrayList<Record> receors;
	private String did;
	private String type;
	private PullToRefreshView history_pull_refresh_view;
	private PullToRefreshView history_pull_refresh_view02;
	private MyAdapter myAdapter02;
	private String date;
	private TextView history_all_get;
	/**
	 * false means tab 0 (page01, history_pull_refresh_view) and true means tab 1 (page02,
	 * history_pull_refresh_view02); getData, loadData and the listeners all branch on it.
	 */
	boolean flag=false;
	/**
	 * true while the pending request is a footer load, so loadData appends; false makes loadData
	 * replace the list.
	 */
	boolean referse =false;
	/**
	 * Page numbers sent to the server for each tab, starting at 1; a header refresh resets one to
	 * 1 and a footer load adds 1.
	 */
	int page01 = 1;
	int page02 = 1;
	private LoadingView mLoadingView;
	private View pager01;
	private View pager02;
	private TextView page01_history_detail_view_sum;
	private TextView page01_get_money;
	private TextView page01_get_money02;
	private TextView page01_history_detail_view_sum02;
	private ImageView left_arraw_img;
	private RelativeLayout top;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_historydetail);
		Intent intent = getIntent();
		did = intent.getStringExtra("did");
		type = intent.getStringExtra("type");
		date = intent.getStringExtra("date");
		Log.d("mmc", did+"---type--"+type);
		
		// Without a type extra, t keeps its initial 0; a type that is not a whole number makes
		// parseInt throw NumberFormatException.
		if(type!=null){
			t=Integer.parseInt(type);
		}
		// InitViewPager fills listViews, which the listViews.get calls below need, and init loads
		// user, which getData needs to send anything.
		InitViewPager();
		init();
		// flag is false and page01 is 1 at this point, so the first request is for page 1 of tab
		// 0.
		getData();
		
		history_tab1.setOnClickListener(new OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				// Resetting the page before switching means the onPageSelected fetch for this tab
				// asks for page 1.
				page01 = 1;
				vPager.setCurrentItem(0);
			}
		});
		
		history_tab2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page02 = 1;
				vPager.setCurrentItem(1);
			}
		});
		
		// Index 0 is page1 and index 1 is page2, in the order InitViewPager added them.
		pager01 = listViews.get(0);
		history_pull_refresh_view = (PullToRefreshView) pager01.findViewById(R.id.history_pull_refresh_view);
		
		
		iv_conversion_selector = (ImageView) findViewById(R.id.iv_conversion_selector);
		ListView listView = (ListView) pager01.findViewById(R.id.history_detail_listview);
		myAdapter01 = new MyAdapter();
		listView.setAlwaysDrawnWithCacheEnabled(true);
		listView.setAdapter(myAdapter01);
		
		top = (RelativeLayout) this.findViewById(R.id.top);
		
		history_pull_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		history_pull_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		
		
		pager02 = listViews.get(1);
		history_pull_refresh_view02 = (PullToRefreshView) pager02.findViewById(R.id.history_pull_refresh_view02);
		ListView listView02 = (ListView) pager02.findViewById(R.id.history_detail_listview02);
		myAdapter02 = new MyAdapter();
		listView02.setAlwaysDrawnWithCacheEnabled(true);
		listView02.setAdapter(myAdapter02);
		
		
		history_pull_refresh_view02.setOnHeaderRefreshListener(headerRefreshListener02);
		history_pull_refresh_view02.setOnFooterRefreshListener(footerRefreshListener02);
		
		
	}
	
	
	/**
	 * Every close, including the back arrow, plays the push_left slide animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	

	/**
	 * The stored skin value picks the title bar colour: "1" orange, "2" dark blue, "0" menu_color.
	 * An empty or other value leaves the layout's colour. This relies on top having been found in
	 * initView.
	 */
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(this.getResources().getColor(
						R.color.menu_color));
			}
		}
	}


	/**
	 * Sends nothing when no user is stored. Otherwise flag picks the page number: tab 0 uses
	 * page01 and tab 1 uses page02, both with the same did, date and t.
	 */
	private void getData() {
		if(user!=null){
			if(!flag){
				showLoadingDialog();
				Api.create().getHistoryDetail2(this,user.getUid(),did,date,page01,t);
			}else{
				showLoadingDialog();
				Api.create().getHistoryDetail2(this,user.getUid(),did,date,page02,t);
			}
		}
	}

	
	private PullToRefreshView.OnHeaderRefreshListener  headerRefreshListener = new
	PullToRefreshView.OnHeaderRefreshListener() {
		
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Pull-down on tab 0: back to page 1 with referse false, so the reply replaces the
			// list.
			page01 = 1;
			flag = false;
			referse =false;
			history_pull_refresh_view.setPullLoadEnable(true);
			getData();
		}
		
	};
	


	private OnFooterRefreshListener footerRefreshListener = new
			OnFooterRefreshListener() {
				
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// Pull-up on tab 0: asks for the next page and appends it. For example, after
					// two footer loads page01 is 3.
					page01 ++;
					flag = false;
					referse =true;
					getData();
					
				}
			};
	
	
	
	private PullToRefreshView.OnHeaderRefreshListener  headerRefreshListener02 = new
	PullToRefreshView.OnHeaderRefreshListener() {
		
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Pull-down on tab 1: page02 goes back to 1 and the reply replaces the shared list.
			page02 = 1;
			flag = true;
			referse =false;
			history_pull_refresh_view.setPullLoadEnable(true);
			getData();
		}
		
	};
	


	private OnFooterRefreshListener footerRefreshListener02 = new
			OnFooterRefreshListener() {
				
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// Pull-up on tab 1: increments page02 and sets referse, so loadData appends
					// the reply.
					page02 ++;
					flag = true;
					referse =true;
					getData();
					
				}
			};
	
	
	
	/**
	 * Stops both the header and the footer spinner of tab 0, since the reply does not say which
	 * gesture started it.
	 */
	public void loadCompleted(){
		
		history_pull_refresh_view.onFooterRefreshComplete();
		history_pull_refresh_view.onHeaderRefreshComplete();
		
	}
	
	
	public void loadCompleted02(){
		
		
		history_pull_refresh_view02.onFooterRefreshComplete();
		history_pull_refresh_view02.onHeaderRefreshComplete();
		
	}
	
	
	
	
	
	
	/**
	 * Acts only on replies with code 1. A null reply or any other code dismisses the loading dialog
	 * and stops the current tab's spinners, as does a null score list with code 1.
	 */
	@Override
	public void loadData(int what, Response o) {
		// The cast runs only for a non-null reply, because of the short-circuit; a reply of
		// another Response type would throw ClassCastException here.
		if(o==null||((HistoryResponse_2) o).getCode()!=1){
			dimissLoadingDialog();
			if(!flag){
				loadCompleted();
			}else{
				loadCompleted02();
			}
			return;
		}
		
		
		if(o!=null){
			HistoryResponse_2 response = (HistoryResponse_2) o;
			
			if(response.getData().getScore_record()!=null&&response.getCode()==1){
			dimissLoadingDialog();
			
			GetTimeUtil.stringToDate(response.getData().getStart_date());
			if(referse){
				
				// Both adapters read the receors field each time they draw, so the new page is
				// appended to that list and both adapters are told to redraw.
				receors.addAll(response.getData().getScore_record());
				myAdapter01.notifyDataSetChanged();
				myAdapter02.notifyDataSetChanged();
				
			}
			else if(!referse){
				
				
				// Replace branch: receors now points to the reply's own list, and the adapters
				// pick it up because they read the field. For example, a first load of 20 rows
				// followed by one footer load of 20 shows 40 rows.
				receors.clear();
				receors = response.getData().getScore_record();
				myAdapter01.notifyDataSetChanged();
				myAdapter02.notifyDataSetChanged();
				
			}
			
			// The total score and the raw date are set for either tab; the tab-0 branch below
			// overwrites the date labels with the converted start date when that is not empty.
			history_all_get.setText(response.getData().getScore_sum());
			
			history_test1.setText(date);
			title_time_text.setText(date);
			
			if(!flag){
				loadCompleted();
				history_all_get.setText(response.getData().getScore_sum());
				String time = GetTimeUtil.stringToDate(response.getData().getStart_date());
				if (!TextUtils.isEmpty(time)) {
				history_test1.setText(time);
				title_time_text.setText(time);
				}
				
				// view_sum must be a whole-number string; null or anything else makes parseInt
				// throw NumberFormatException before the money label is set.
				page01_history_detail_view_sum.setText(Integer.parseInt(response.getData().getView_sum())+"");
				page01_get_money.setText(response.getData().getScore_sum());
			}else{
				loadCompleted02();
				page01_history_detail_view_sum02.setText(Integer.parseInt(response.getData().getView_sum())+"");
				page01_get_money02.setText(response.getData().getScore_sum());
			}
			
			
			}else if(response.getData().getScore_record()==null&&response.getCode()==1){
				// Code 1 with no record list only closes the dialog and the spinners, so the list
				// keeps its earlier rows.
				dimissLoadingDialog();
				
				if(!flag){
					loadCompleted();
				}else{
					loadCompleted02();
				}
				

			}
			
		}
	}

	
	
	ImageView iv_conversion_selector1;
	/**
	 * user ends as whatever DataCenter returns; if that is null, getData and page switches send no
	 * request.
	 */
	private void init() {
		user = new User();
		receors = new ArrayList<Record>();
		user = DataCenter.getInstance().getUserInfo(this);
		
		history_tab1 = (LinearLayout) findViewById(R.id.activity_history_tab1);
		history_tab2 = (LinearLayout) findViewById(R.id.activity_history_tab2);
		history_test2 = (TextView) findViewById(R.id.activity_history_test2);
		activity_history_detail_clock = (ImageView) findViewById(R.id.activity_history_detail_clock);
		title_time_text = (TextView) findViewById(R.id.title_time_text);
		history_test1 = (TextView) findViewById(R.id.history_start_date);
		history_shizhong1 = (ImageView) findViewById(R.id.activity_history_shizhong);
		left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(this);
		history_all_get = (TextView) findViewById(R.id.history_all_get);
		// Draws the indicator under tab 0, the page selected at start.
		underLine();
	}

	
	/**
	 * Puts the loading view a third of the way down, as a top margin of getScreenWH(this)[1]/3;
	 * for example, 1920 gives 640.
	 */
	private void showLoadingView() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(this)[1]/3;
		showLoadingView(history_pull_refresh_view, params);
	}
  
	@Override
	public void showLoadingView(ViewGroup view, ViewGroup.LayoutParams params) {
		// One LoadingView is created and reused. Once it is attached it is only made visible
		// again, so later calls ignore the view and params passed in.
		if (mLoadingView == null) { mLoadingView = new LoadingView(this); }
		if (mLoadingView.getParent() != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			view.addView(mLoadingView, params);
		}
		mLoadingView.onLoading();
	}
	
	
	
	private int t = 0;
	/**
	 * The summary TextViews are looked up in each inflated page before the page is handed to the
	 * pager adapter, so loadData can fill them whichever page is showing.
	 */
	private void InitViewPager() {
		vPager = (CustomViewPager) findViewById(R.id.ii_viewpager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View page1 = mInflater.inflate(R.layout.activity_history_detailpager01,
				null);
		
		page01_history_detail_view_sum = (TextView) page1.findViewById(R.id.history_detail_view_sum);
		page01_get_money = (TextView) page1.findViewById(R.id.pager1_get_money);
		
		listViews.add(page1);
		
		View page2 = mInflater.inflate(R.layout.activity_history_detailpager02,
				null);
		
		page01_history_detail_view_sum02 = (TextView) page2.findViewById(R.id.history_detail_view_sum02);
		page01_get_money02 = (TextView) page2.findViewById(R.id.pager1_get_money02);
		
		
		
		
		listViews.add(page2);
		
		vPager.setAdapter(new MyPagerAdapter(listViews));
		vPager.setCurrentItem(0);
		vPager.setOffscreenPageLimit(0);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	
	}

	
		ImageView iv_conversion_selector;
		ImageView iv_conversion_selector2;
		/**
		 * Moves the indicator to tab 0. It removes the tab-1 image, then adds a new wrap-content
		 * image with a 6-pixel top margin under tab 0.
		 */
		private void underLine(){
			
			history_tab2.removeView(iv_conversion_selector2);
			iv_conversion_selector1 = new ImageView(this);
			iv_conversion_selector1.setImageResource(R.drawable.conversion_line_flag);
			
			
			history_test1.getWidth();
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  
			        LayoutParams.WRAP_CONTENT);
			params1.topMargin=6;
			history_tab1.addView(iv_conversion_selector1, params1);
			
		}
		
		
		@Override
		protected void resume() {
		}
			
		@Override
		public void destroy() {
		}
		
		/**
		 * Pages over a fixed list of views. instantiateItem adds the view itself and returns it,
		 * which is why isViewFromObject compares identity, and destroyItem removes it again.
		 */
		public class MyPagerAdapter extends PagerAdapter {
			public List<View> mListViews;
			
			public MyPagerAdapter(List<View> mListViews) {
				this.mListViews = mListViews;
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((CustomViewPager) container).removeView(mListViews.get(position));
			}
			
			@Override
			public void finishUpdate(View arg0) {
			}
			
			@Override
			public int getCount() { 
				return mListViews.size(); 
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((CustomViewPager) container).addView(mListViews.get(position), 0);
				return mListViews.get(position);
			}
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) { 
				return arg0 == arg1; 
			}
			
			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}
			
			@Override
			public Parcelable saveState() {
				// No pager state is saved, so restoreState has nothing to restore.
				return null;
			}
			
			@Override
			public void startUpdate(View arg0) {
			}
		}
		
	
		private int win_width;
		private void initTabStrip() {
			Bitmap selectImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.conversion_line_flag);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			win_width = metrics.widthPixels;

			int offset = (win_width / 2 - selectImage.getWidth()) / 2;
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);

			iv_conversion_selector.setImageMatrix(matrix); // 设置动画初始位置
			
		}
		
		
		
		private int lastPosition = 0;
		public class MyOnPageChangeListener implements LazyViewPager.OnPageChangeListener {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onPageSelected(int position) {
				
				// The shared list is emptied and both lists redrawn before the fetch, so the newly
				// shown tab never displays the other tab's rows. The loading dialog opens even
				// when no request is sent because user is null.
				receors.clear();
				myAdapter01.notifyDataSetChanged();
				myAdapter02.notifyDataSetChanged();
				showLoadingDialog();
				switch (position) {
				case 0:
					underLine();
					flag = false;
					
					if (user != null) {
						Api.create().getHistoryDetail2(
								HistoryItemDetailActivity.this, user.getUid(),
								did,date, page01,t);
					}
					
					break;
				case 1:
					history_tab1.removeView(iv_conversion_selector1);
					// The tab-1 indicator is as wide as history_test2's current width, so it spans
					// that tab's label.
					iv_conversion_selector2 = new ImageView(HistoryItemDetailActivity.this);
					iv_conversion_selector2.setImageResource(R.drawable.conversion_line_flag);
					
					
					int width2 = history_test2.getWidth();
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width2,  
					        LayoutParams.WRAP_CONTENT);
					params2.topMargin=6;
					history_tab2.addView(iv_conversion_selector2, params2);
					String time = GetTimeUtil.stringToDate(date);
					history_test1.setText(time);
					
					flag = true;
						
					if (user != null) {
						Api.create().getHistoryDetail2(
								HistoryItemDetailActivity.this, user.getUid(),
								did,date, page02,t);
					}
					
					
					 history_test1.setText(date);
					break;
						
				default:
					break;
				}


			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			
		}

		
		
		/**
		 * Both instances draw the same receors list; getItem returns the position, not a Record.
		 */
		class MyAdapter extends BaseAdapter{

			
			@Override
			public int getCount() {
				return receors.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ViewHolder holder;
				if(convertView!=null){
					holder = (ViewHolder) convertView.getTag();
				}
				else{
					convertView=View.inflate(HistoryItemDetailActivity.this, R.layout.activity_history_detail_item, null);
					holder = new ViewHolder();
					holder.history_detail_num_item = (TextView ) convertView.findViewById(R.id.history_detail_num_item);
					holder.history_ip_and_source = (TextView ) convertView.findViewById(R.id.history_ip_and_source);
					holder.history_platform_id = (ImageView) convertView.findViewById(R.id.history_platform_id);
					holder.history_score = (TextView) convertView.findViewById(R.id.history_score);
					holder.history_time = (TextView) convertView.findViewById(R.id.history_time);
					
					convertView.setTag(holder);
				}
				

				// Row numbers are 1-based, so position 0 shows "1".
				String ids=(position+1)+"";
				holder.history_detail_num_item.setText(ids);
				
				// way "1", "2" and "10" append the matching Chinese label to the IP. Any other
				// value leaves the text that a recycled row already held.
				if(receors.get(position).getWay().equals("1")){
					holder.history_ip_and_source.setText(receors.get(position).getIp()+"转发");
				}
				else if(receors.get(position).getWay().equals("2")){
					holder.history_ip_and_source.setText(receors.get(position).getIp()+"浏览");
				}
				else if(receors.get(position).getWay().equals("10")){
					holder.history_ip_and_source.setText(receors.get(position).getIp()+"领取");
				}
				
				
				System.out.println("receors.get(position).getPlatform_id()========="+receors.get(position).getPlatform_id());
				System.out.println("receors===================="+ receors);
				// platform_id "1" to "4" each select a logo drawable; other values leave the
				// recycled background.
				if(receors.get(position).getPlatform_id().equals("1")){
					holder.history_platform_id.setBackgroundResource(R.drawable.bg_history_detaiil_weibologo);
				}else if(receors.get(position).getPlatform_id().equals("2")){
					holder.history_platform_id.setBackgroundResource(R.drawable.logo_wechatmoments);
			}else if(receors.get(position).getPlatform_id().equals("3")){
				holder.history_platform_id.setBackgroundResource(R.drawable.logo_qzone);
			}else if(receors.get(position).getPlatform_id().equals("4")){
				holder.history_platform_id.setBackgroundResource(R.drawable.logo_yixin);
			}
				
				
				
				
				
				// The score is parsed as a float. A positive score shows the string as received
				// (for example "1.5"), zero shows "0.00", and a negative score leaves the field
				// unchanged.
				float f=	Float.parseFloat(receors.get(position).getScore());
				if(f>0){
					holder.history_score.setText(receors.get(position).getScore());
				}else if(f==0){
					holder.history_score.setText("0.00");
				}
				
				
				// The record's date string must parse as an int; the parsed value is what
				// GetTimeUtil.getTime formats.
				String datetime =GetTimeUtil.getTime(Integer.parseInt(receors.get(position).getDate()));
				holder.history_time.setText(datetime);
				
				return convertView;
			}
			
			/**
			 * Holds the row's child views and is stored as the row's tag, so recycled rows skip
			 * the findViewById calls.
			 */
			class ViewHolder{
				TextView history_detail_num_item;
				TextView history_ip_and_source;
				ImageView history_platform_id;
				TextView history_score;
				TextView history_time;
			}

		}
		
	
		
		
		@Override
		public void onClick(View v) {
			// Only left_arraw_img is registered with this listener, and it closes the screen.
			switch (v.getId()) {
			case R.id.left_arraw_img:
				
				finish();
				
				break;

			default:
				break;
			}
			
		}
		

}
