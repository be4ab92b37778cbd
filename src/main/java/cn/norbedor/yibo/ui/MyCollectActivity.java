/*
 * Shows the user's collected items in a two-page ViewPager, with coupons on page 0 and news on
 * page 1, switched by swiping or by tapping the two tab labels. onCreate finds the views, reads
 * the user from DataCenter, builds the pager, makes a first getData call and only then attaches
 * listeners, so the pager and labels exist before addListener uses them. Page selection, tab
 * clicks and the pull listeners all share the page, refreshing and type fields. Each of these
 * resets page to 1 on a switch or pull-down, or advances it on pull-up, before getData reads it.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.BasePagerAdapter;
import cn.norbedor.yibo.adapter.FragAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.ConversionAllResponse;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends FragmentActivity implements
		View.OnClickListener {

	/** 优惠券收藏的listview **/
	private ListView coupon_collect_listview;
	/** 资讯收藏的listview **/
	private ListView infomation_refresh_view;
	/** 优惠券收藏的PullToRefreshView **/
	private PullToRefreshView coupon_collect_refresh_view;

	/** 用于下拉刷新的页码 **/
	int page = 1;

	/** 是否是刷新视图 **/
	Boolean refreshing = false;

	/** 用于下拉刷新的每页要显示的数量 **/
	private int pagesize = 6;
	private BasePagerAdapter basePagerAdapter;
	private Bundle bundle;
	User user;
	private LinearLayout ll_conversion_visibility;
	private RelativeLayout top;
	/**
	 * Query type shared across page changes: "totle" for page 0 and "underway" for page 1,
	 * reassigned in onPageSelected.
	 */
	private String type = "totle";
	/**
	 * Index of the page last selected, set on each page change.
	 */
	private int lastPosition = 0;
	/**
	 * Mirrors lastPosition; both receive the selected page index.
	 */
	int typeWhat = 0;
	private ImageView title_bar_left_menu;

	private TextView news_tv, coupon_tv;
	private ImageView iv_conversion_selector;
	ImageView iv_conversion_selector1, iv_conversion_selector2, iv_conversion_selector3;
	private LinearLayout line_root1,line_root2;
	private ViewPager collect_viewpager;
	private int win_width;
	private List<Fragment> pagers;
	private FragmentManager manager;
	private FragmentPagerAdapter adapter;
	private ArrayList<ConversionAllResponse> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect1);
		bundle = new Bundle();
		iv_conversion_selector = (ImageView) findViewById(R.id.iv_conversion_selector);
		iv_conversion_selector3 = (ImageView) findViewById(R.id.iv_conversion_selector3);
		// The first underline starts visible and the third hidden, matching page 0, which the
		// pager shows at start.
		iv_conversion_selector3.setVisibility(View.GONE);
		iv_conversion_selector.setVisibility(View.VISIBLE);
		line_root1 = (LinearLayout) findViewById(R.id.line_root1);
		line_root2 = (LinearLayout) findViewById(R.id.line_root2);

		// 返回
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		// The back arrow goes through onClick, which calls finish and so plays the exit animation.
		title_bar_left_menu.setOnClickListener(this);
		// 获取用户信息
		user = DataCenter.getInstance().getUserInfo(this);

		ll_conversion_visibility = (LinearLayout) findViewById(R.id.ll_conversion_visibility);
		top = (RelativeLayout) findViewById(R.id.top);

		coupon_tv = (TextView) findViewById(R.id.coupon_tv);
		news_tv = (TextView) findViewById(R.id.news_tv);
		collect_viewpager = (ViewPager) findViewById(R.id.collect_viewpager);

		// initPager must run before addListener, which attaches to collect_viewpager; the first
		// getData uses the defaults page 1 and refreshing false.
		initPager();
		getData(refreshing);

		addListener();
	}


	/**
	 * Plays the push-left animation pair on every close, including the one from the back arrow.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reapplied on each onStart, so a skin saved while this screen was stopped shows on
		// return; an empty or unmatched value leaves the layout's own background.
		String type = Storage.get(MyCollectActivity.this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {// 橙色
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {// 冰蓝色
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources()
						.getColor(R.color.menu_color));
			}
		}
	}

	/**
	 * Reads the user's uid and logs the current page and page size, for example "1___6" on the
	 * first load and "2___6" after one pull-up.
	 */
	private void getData(final boolean refresh) {

		String uid = user.getUid();
		Log.e("DataCenter", page + "___" + pagesize);
	}

	/**
	 * 结束刷新状态
	 */
	public void loadCompleted() {
		// Clears both footer and header states, so whichever pull started the load stops its
		// indicator.
		coupon_collect_refresh_view.onFooterRefreshComplete();
		coupon_collect_refresh_view.onHeaderRefreshComplete();
	}

	/**
	 * 上拉加载更多
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {

			// Pull-up appends, so refreshing is false and the page advances, e.g. page 3 becomes 4
			// before getData reads it.
			refreshing = false;
			page++;
			getData(refreshing);

		}
	};

	/**
	 * 下拉刷新重新载入数据
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			refreshing = true;
			// Pull-down restarts at page 1 and clears the exchange data held by DataCenter before
			// reloading.
			page = 1;
			DataCenter.getInstance().deleteExchange(MyCollectActivity.this);
			getData(refreshing);

		}
	};

	private void addListener() {

		coupon_tv.setOnClickListener(this);
		news_tv.setOnClickListener(this);

		// Both tab clicks and swipes end up here, so this callback holds the per-page work.
		collect_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/** 页面切换后调用 **/
			@Override
			public void onPageSelected(int position) {
				lastPosition = position;
				typeWhat = position;

				// Any page change restarts paging at page 1 as a full refresh.
				page = 1;
				refreshing = true;
				// 滑动页面，切换颜色
				if (position == 0) {

					// Page 0 shows the coupon underline and disables the coupon label to mark it
					// current while enabling the news label.
					iv_conversion_selector.setVisibility(View.VISIBLE);
					iv_conversion_selector3.setVisibility(View.GONE);
					coupon_tv.setEnabled(false);
					news_tv.setEnabled(true);
					// 更改全局类型
					type = "totle";
					getData(refreshing);

				} else if (position == 1) {


					// Page 1 swaps the underlines and the enabled labels and switches the query
					// type to "underway".
					iv_conversion_selector.setVisibility(View.GONE);
					iv_conversion_selector3.setVisibility(View.VISIBLE);
					iv_conversion_selector.setVisibility(View.GONE);
					coupon_tv.setEnabled(true);
					news_tv.setEnabled(false);
					type = "underway";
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

	
	private void underLine(){
		line_root2.removeView(iv_conversion_selector2);
		iv_conversion_selector1 = new ImageView(this);
		iv_conversion_selector1.setImageResource(R.drawable.conversion_line_flag);
		int width2 = coupon_tv.getWidth();
		iv_conversion_selector1.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				width2, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		params1.gravity = Gravity.CENTER;
		line_root1.addView(iv_conversion_selector1, params1);
		
		System.out.println("下划线1====================1");
		System.out.println("下划线1====================iv_conversion_selector1"+iv_conversion_selector1);
	}
	/**
	 * 标签切换的画线
	 */
	private  void initTabStrip() {
		/** 1.100 准备Bitmap **/
		Bitmap selectImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.conversion_line_flag);
		/** 2.100 获取分辨率 **/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		win_width = dm.widthPixels;
		/** 3.100 计算偏移量 **/
		int one = win_width / 2 - selectImage.getWidth();
		Matrix matrix = new Matrix();
		/** 5.100 设置左边位置 **/
		matrix.postTranslate(one, 0);
		iv_conversion_selector.setImageMatrix(matrix);

		if (selectImage != null) {
			selectImage.recycle();
			selectImage = null;
		}

	}

	/**
	 * 初始化
	 */
	private void initPager() {
		pagers = new ArrayList<Fragment>();
		/** 9.取消fading_edge **/
		coupon_collect_listview = (ListView) View.inflate(this,
				R.layout.fragment_my_collect, null).findViewById(
				R.id.coupon_collect_listview);
		// Each list view is inflated without a parent from its layout and styled with no fading
		// edge, no divider and the listview_click selector.
		coupon_collect_listview.setFadingEdgeLength(0);
		coupon_collect_listview.setDividerHeight(0);
		coupon_collect_listview.setSelector(R.drawable.listview_click);
		/** 数量和分割线透明化 **/
		infomation_refresh_view = (ListView) View.inflate(this,
				R.layout.activity_my_collect, null).findViewById(
				R.id.my_collect_listview);
		infomation_refresh_view.setFadingEdgeLength(0);
		infomation_refresh_view.setDividerHeight(0);
		infomation_refresh_view.setSelector(R.drawable.listview_click);
		// The order of adds fixes the page indices: coupon fragment at 0, news fragment at 1.
		pagers.add(new CouponCollectFragment());
		pagers.add(new CollectNewsFragment());

		// FragAdapter gets the support manager and the fragment list; setCurrentItem(0) opens on
		// the coupon page.
		manager = getSupportFragmentManager();
		/** 设置Adapter **/
		adapter = new FragAdapter(manager, pagers);
		/** 加载Adapter **/
		collect_viewpager.setAdapter(adapter);
		collect_viewpager.setCurrentItem(0);

	}

	@Override
	public void onClick(View v) {

		// Tab clicks only reset paging and move the pager; the label states, type and getData call
		// come from onPageSelected.
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.coupon_tv:
			page = 1;
			refreshing = true;
			collect_viewpager.setCurrentItem(0);
			

			break;

		case R.id.news_tv:
			page = 1;
			refreshing = true;
			
			collect_viewpager.setCurrentItem(1);
			

			break;

		default:
			break;
		}

	}

	

}
