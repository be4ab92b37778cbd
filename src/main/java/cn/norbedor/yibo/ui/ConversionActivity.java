/*
 * Shows the user's exchange records on two ViewPager pages, each holding a pull-to-refresh list,
 * and stores a wallet count. Page 0 requests type "totle" and page 1 requests "underway".
 * typeWhat, the selected page, is sent with the request and returns as what in loadData, which
 * fills chargeData for 0 or netFlowData for 1. Each getData also requests wallet info under code
 * 10, and that reply saves a count under "moneyConFlag". Both lists share page, refreshing, type
 * and typeWhat: footer pulls advance page and append, while header pulls and page changes reset to
 * page 1 and replace the list.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.BasePagerAdapter;
import cn.norbedor.yibo.adapter.ConversionChargeAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.ConversionAllResponse;
import cn.norbedor.yibo.entity.json.ConversionNewResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.WallertInfoResponse;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ConversionActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_conversion_selector;
	private TextView tv_my_get_flow;
	private TextView tv_my_get_phone_money;
	
	private ViewPager vp_conversion_viewpager;
	private BasePagerAdapter basePagerAdapter;
	private List<View> pagers;
	
	private ListView chargeListView;
	private ListView netFlowListView;
	private ConversionChargeAdapter chargeAdapter;
	private ConversionChargeAdapter netFlowAdapter;
	private ArrayList<ConversionAllResponse> chargeData;
	private ArrayList<ConversionAllResponse> netFlowData;
	private ArrayList<ConversionAllResponse> lists;
	
	int page=1;
	Boolean refreshing=false;
	/**
	 * Page size sent with every exchange request.
	 */
	private int pagesize=6;

	/**
	 * Record type sent with requests; onPageSelected sets it from the selected page.
	 */
	private String type="totle";
	private ImageView title_bar_left_menu;
	
	private PullToRefreshView charge_refresh_view;
	private PullToRefreshView netFlow_refresh_view;
	
	User user;

	private LinearLayout ll_conversion_visibility;

	private RelativeLayout top;
	private int win_width;
	/**
	 * Index of the previous page, used as the start point of the selector animation.
	 */
	private int lastPosition=0;
	/**
	 * Selected page index, sent as the request code so the reply is handled by that page's branch
	 * in loadData.
	 */
	int typeWhat=0;
	/**
	 * Loads the next page: refreshing false makes loadData append the reply to the current list.
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener=new PullToRefreshView.OnFooterRefreshListener() {
		
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing=false;
			page++;
			getData(refreshing);
		}
	};
	/**
	 * Reloads from page 1 and calls DataCenter.deleteExchange before fetching; refreshing true
	 * makes loadData replace the list.
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener=new PullToRefreshView.OnHeaderRefreshListener() {
		
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing=true;
			page=1;
			DataCenter.getInstance().deleteExchange(ConversionActivity.this);
			getData(refreshing);
		}
	};


	@Override
	protected void initView() {
		setContentView(R.layout.activity_conversion);
		iv_conversion_selector = (ImageView) findViewById(R.id.iv_conversion_selector);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		user=DataCenter.getInstance().getUserInfo(this);
		lists=new ArrayList<ConversionAllResponse>();
		ll_conversion_visibility = (LinearLayout) findViewById(R.id.ll_conversion_visibility);
		top = (RelativeLayout) findViewById(R.id.top);
		// initPager and initTabStrip create the views and lists that the replies and addListener
		// use, so they run before getData and addListener.
		initPager();
		initTabStrip();
		getData(refreshing);
		addListener();
	
	}
	

	private void getData(boolean refreshing) {
		String uid=user.getUid();
		showLoadingDialog();
		// Sends two requests per call, while the loading dialog is shown once; loadData dismisses
		// it on every reply.
		DataCenter.getInstance().myExchange(ConversionActivity.this,uid,page,pagesize,type,typeWhat);
		Api.create().getWallertInfo(this, user.getUid(), 10);
		Log.e("DataCenter", page+"___"+pagesize);
	}

   @Override
   public void loadData(int what, Response o) {
    dimissLoadingDialog();
	super.loadData(what, o);
	
	
	// Wallet reply, code 10 as requested in getData: stores the count as a string and returns
	// before the code check and list handling.
	if (what==10) {
		WallertInfoResponse wallet = (WallertInfoResponse)o;
		String uid = wallet.getData().getCount();
		Storage.save(this, "moneyConFlag", uid +"");
		return;
	}
	ConversionNewResponse response=(ConversionNewResponse) o;
	
	// Any code other than 1 shows the server message and leaves both lists unchanged.
	if (o.getCode()==1) {
		
		// The empty layout checks chargeData whichever page replied.
		if(response.getData()==null && chargeData.size() == 0){
       	 	ll_conversion_visibility.setVisibility(View.VISIBLE);
	   	 }else {
	   		ll_conversion_visibility.setVisibility(View.GONE);
	   	}
		if (what==0) {
			loadCompleted();
			if (response.getCode() == 1 && response.getData() != null) {
				// refreshing comes from the field, not from the getData argument. When true, the
				// reply's list replaces the old one; otherwise its items are appended. The adapter
				// is rebuilt either way.
				if (refreshing) {
					chargeData.clear();
					chargeData=response.getData();
				}else {
					chargeData.addAll(response.getData());
				}
				chargeAdapter = new ConversionChargeAdapter(this, R.layout.conversion_netflow_item, chargeData);
				chargeListView.setAdapter(chargeAdapter);	
				
			}
		}else if (what==1) {
			ConversionNewResponse response2=(ConversionNewResponse) o;
			if (response2.getCode() == 1) {
				loadCompleted();
				if (response2.getData()!= null) {
					if (refreshing) {
						netFlowData.clear();
						netFlowData=response2.getData();
					}else {
						netFlowData.addAll(response2.getData());
					}
					netFlowAdapter = new ConversionChargeAdapter(this, R.layout.conversion_netflow_item, netFlowData);
					netFlowListView.setAdapter(netFlowAdapter);
					
				}
			}
		}
	}else {
		Toast.makeText(this, o.getMsg(), Toast.LENGTH_LONG).show();
	}
}
   
  /**
   * Ends the header and footer spinners on both pages, whichever list was pulled.
   */
  public void loadCompleted() {
	  charge_refresh_view.onFooterRefreshComplete();
	  charge_refresh_view.onHeaderRefreshComplete();
	  netFlow_refresh_view.onFooterRefreshComplete();
	  netFlow_refresh_view.onHeaderRefreshComplete();
 }

	private void addListener() {
		tv_my_get_flow.setOnClickListener(this);
		tv_my_get_phone_money.setOnClickListener(this);
		vp_conversion_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Moves the selector by half the screen width per page; on a 1080 px screen, going
				// from page 0 to page 1 animates x from 0 to 540.
				TranslateAnimation animation = new TranslateAnimation(lastPosition*(win_width/2),(win_width/2)*arg0, 0, 0);
                animation.setDuration(300);
                animation.setFillAfter(true);
                iv_conversion_selector.setAnimation(animation);
                lastPosition=arg0;
                // Fields are set before getData so the request carries the new type and page 1;
                // only indexes 0 and 1 start a load, matching the two views in pagers.
                typeWhat=arg0;
                page=1;
                refreshing=true;
                if (arg0==0) {
                	type="totle";
                	getData(refreshing);
				}else if (arg0==1) {
					type="underway";
					getData(refreshing);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initTabStrip() {
		tv_my_get_flow = (TextView) findViewById(R.id.tv_my_get_flow);
		tv_my_get_phone_money = (TextView) findViewById(R.id.tv_my_get_phone_money);
		Bitmap selectImage = BitmapFactory.decodeResource(getResources(), R.drawable.conversion_line_flag);
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		win_width = dpMetrics.widthPixels;
		// Centres the selector image in a half-width tab; a 1080 px screen and a 100 px image give
		// (540 - 100) / 2 = 220.
		int offSet = (win_width/2-selectImage.getWidth())/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offSet, 0);
		iv_conversion_selector.setImageMatrix(matrix);
		
	}

	private void initPager() {
		vp_conversion_viewpager = (ViewPager) findViewById(R.id.vp_conversion_viewpager);
		pagers = new ArrayList<View>();
		
		View chargeView = View.inflate(this, R.layout.conversion_charge_lv, null);
		charge_refresh_view=(PullToRefreshView) chargeView.findViewById(R.id.charge_refresh_view);
		// Both lists use the same two listeners, so they share the same page and refreshing state.
		charge_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		charge_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		chargeListView = (ListView) chargeView.findViewById(R.id.lv_charge);
		
		chargeData = new ArrayList<ConversionAllResponse>();
		chargeListView.setFadingEdgeLength(0);
		chargeListView.setDividerHeight(0);
		chargeListView.setSelector(R.drawable.listview_click);
		
		View netFlowView = View.inflate(this, R.layout.conversion_netflow_lv, null);
		netFlow_refresh_view=(PullToRefreshView) netFlowView.findViewById(R.id.netflow_refresh_view);
		netFlow_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		netFlow_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		netFlowListView = (ListView) netFlowView.findViewById(R.id.lv_netflow);
		
		netFlowData = new ArrayList<ConversionAllResponse>();
		netFlowListView.setFadingEdgeLength(0);
		netFlowListView.setDividerHeight(0);
		netFlowListView.setSelector(R.drawable.listview_click);
		
		pagers.add(chargeView);
		pagers.add(netFlowView);
		
		basePagerAdapter = new BasePagerAdapter(pagers);
		vp_conversion_viewpager.setAdapter(basePagerAdapter);
	}

	@Override
	protected void resume() {
		
		
	}
	
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onStart() {
		super.onStart();
		// Same skin mapping as the other screens: "1", "2" and "0" pick the bar colour, and any
		// other value leaves it unchanged.
		String type=Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
	@Override
	public void destroy() {
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		// The phone-money tab shows page 0 and the flow tab shows page 1; the load itself is
		// started by onPageSelected.
		case R.id.tv_my_get_phone_money:
			page=1;
			refreshing=true;
			vp_conversion_viewpager.setCurrentItem(0);
			break;	
		case R.id.tv_my_get_flow:
			page=1;
			refreshing=true;
			vp_conversion_viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
