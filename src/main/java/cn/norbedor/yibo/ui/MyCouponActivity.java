/*
 * Shows the user's coupons in a three-page ViewPager of unused, used and expired coupons, with a
 * sliding indicator under three tab labels. onCreate builds the pager and attaches the shared pull
 * listeners, then initTabStrip finds the labels and places the indicator, then getData runs and
 * addListener wires clicks and page changes. addListener needs the labels and win_width from
 * initTabStrip, so that order must hold. The page, refreshing and type fields are shared by page
 * changes, tab clicks and the pull listeners, with one pull listener pair serving all three lists.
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
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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

public class MyCouponActivity extends FragmentActivity implements
		View.OnClickListener {

	/** 未使用视图的listview **/
	private ListView no_using_listview;
	/** 未使用的PullToRefreshView **/
	private PullToRefreshView no_using_refresh_view;

	/** 已使用视图的listview **/
	private ListView used_listview;
	/** 已使用的PullToRefreshView **/
	private PullToRefreshView used_refresh_view;
	/** 已过期视图的listview **/
	private ListView ovwetime_listview;
	/** 已过期的PullToRefreshView **/
	private PullToRefreshView overtime_refresh_view;

	/** 用于下拉刷新的页码 **/
	int page = 1;

	/** 是否是刷新视图 **/
	Boolean refreshing = false;

	/** 用于下拉刷新的每页要显示的数量 **/
	private int pagesize = 8;
	private BasePagerAdapter basePagerAdapter;
	private Bundle bundle;
	User user;
	private LinearLayout ll_conversion_visibility;
	private RelativeLayout top;
	/**
	 * Query type set on page change: "totle" for page 0, "underway" for page 1.
	 */
	private String type = "totle";
	/**
	 * Page the indicator last sat under; it is the start point of the next slide animation.
	 */
	private int lastPosition = 0;
	int typeWhat = 0;
	private ImageView title_bar_left_menu;

	private TextView no_using_tv, used_tv, over_time_tv;
	private ImageView iv_conversion_selector;
	FrameLayout line_root;
	private ViewPager coup_viewpager;
	/**
	 * Screen width in pixels from initTabStrip; each tab spans a third of it.
	 */
	private int win_width;
	private List<Fragment> pagers;
	private FragmentManager manager;
	private FragmentPagerAdapter adapter;
	private ArrayList<ConversionAllResponse> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		bundle = new Bundle();
		iv_conversion_selector = (ImageView) findViewById(R.id.iv_conversion_selector);
		// 返回
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		// 获取用户信息
		user = DataCenter.getInstance().getUserInfo(this);
		// Created empty here and not filled by the code in this class.
		lists = new ArrayList<ConversionAllResponse>();
		ll_conversion_visibility = (LinearLayout) findViewById(R.id.ll_conversion_visibility);
		top = (RelativeLayout) findViewById(R.id.top);

		initPager();

		// initTabStrip must come after initPager and before addListener: the click listeners go on
		// the labels found there, and the slide uses the win_width set there.
		initTabStrip();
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

		// Reapplied on each onStart so a skin saved elsewhere shows on return; an empty or
		// unmatched value leaves the layout's own background.
		String type = Storage.get(MyCouponActivity.this, "skin");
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
	 * Logs the current page and page size, for example "1___8" on the first load and "2___8" after
	 * one pull-up.
	 */
	private void getData(final boolean refresh) {
		Log.e("DataCenter", page + "___" + pagesize);

	}

	/**
	 * 结束各列表的刷新状态
	 */
	public void loadCompleted() {
		// The same listeners serve all three lists, so every list's footer and header state is
		// ended rather than only the one that was pulled.
		no_using_refresh_view.onFooterRefreshComplete();
		no_using_refresh_view.onHeaderRefreshComplete();
		used_refresh_view.onFooterRefreshComplete();
		used_refresh_view.onHeaderRefreshComplete();

		overtime_refresh_view.onFooterRefreshComplete();
		overtime_refresh_view.onHeaderRefreshComplete();
	}

	/**
	 * 上拉加载更多
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {

			// Pull-up appends: refreshing is false and the page advances, e.g. page 2 becomes 3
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

			// Pull-down restarts at page 1 and clears the exchange data held by DataCenter before
			// reloading.
			refreshing = true;
			page = 1;
			DataCenter.getInstance().deleteExchange(MyCouponActivity.this);
			getData(refreshing);

		}
	};

	private void addListener() {

		no_using_tv.setOnClickListener(this);
		used_tv.setOnClickListener(this);
		over_time_tv.setOnClickListener(this);

		coup_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/** 页面切换后调用 **/
			@Override
			public void onPageSelected(int position) {
				// Stops any slide still running so the new one starts from a known state.
				iv_conversion_selector.clearAnimation();
				// 指示条从上一个标签平移到当前标签
				TranslateAnimation animation = new TranslateAnimation(lastPosition
						* (win_width / 3), win_width / 3 * position, 0, 0);

				// The slide takes 300 ms; with win_width 1080 each third is 360, so a move from
				// page 0 to page 2 goes from x 0 to 720 px.
				animation.setDuration(300);
				animation.setFillAfter(true);
				// True:图片停在动画结束位置
				iv_conversion_selector.setAnimation(animation);

				// Updated only after the animation is built, since the animation reads the old
				// value as its start.
				lastPosition = position;
				typeWhat = position;

				page = 1;
				refreshing = true;
				// Pages 0 and 1 set the type and reload; page 2 keeps the previous type and makes
				// no getData call here.
				if (position == 0) {

					// 更改全局类型
					type = "totle";
					getData(refreshing);

				} else if (position == 1) {
					// 更改全局类型
					type = "underway";
					getData(refreshing);

				}

				// Disables the label of the current page and enables the others; page 2 falls to
				// the else branch.
				if (position == 0) {
					no_using_tv.setEnabled(false);
					used_tv.setEnabled(true);
					over_time_tv.setEnabled(true);

				} else if (position == 1) {
					no_using_tv.setEnabled(true);
					used_tv.setEnabled(false);
					over_time_tv.setEnabled(true);

				} else
				{

					no_using_tv.setEnabled(true);
					used_tv.setEnabled(true);
					over_time_tv.setEnabled(false);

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

	/**
	 * 标签切换的画线
	 */
	private void initTabStrip() {
		no_using_tv = (TextView) findViewById(R.id.no_using_tv);
		// no_using_tv starts disabled to mark page 0 as current before any page change.
		no_using_tv.setEnabled(false);
		used_tv = (TextView) findViewById(R.id.used_tv);
		over_time_tv = (TextView) findViewById(R.id.over_time_tv);
		/** 1.100 准备Bitmap **/
		Bitmap selectImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.conversion_line_flag);
		/** 2.100 获取分辨率 **/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		win_width = dm.widthPixels;
		/** 3.100 计算偏移量 **/
		int one = (win_width / 3 - selectImage.getWidth()) / 2;
		Matrix matrix = new Matrix();
		/** 5.100 设置左边位置 **/
		matrix.postTranslate(one, 0);
		// The matrix only shifts the drawn image; later moves come from the translate animation in
		// onPageSelected.
		iv_conversion_selector.setImageMatrix(matrix);

	}

	/**
	 * 初始化
	 */
	private void initPager() {
		// The pager is found here, so initPager must run before addListener attaches its page
		// listener.
		coup_viewpager = (ViewPager) this.findViewById(R.id.coup_viewpager);

		pagers = new ArrayList<Fragment>();

		View NoUsingView = View.inflate(this, R.layout.fragment_no_using, null);
		no_using_refresh_view = (PullToRefreshView) NoUsingView
				.findViewById(R.id.no_using_refresh_view);
		// All three refresh views get the same footer and header listeners; those are field
		// initialisers, so they are already set when onCreate calls this.
		no_using_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		no_using_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		no_using_listview = (ListView) NoUsingView
				.findViewById(R.id.no_using_listview);
		no_using_listview.setFadingEdgeLength(0);
		no_using_listview.setDividerHeight(0);
		no_using_listview.setSelector(R.drawable.listview_click);

		View UsedView = View.inflate(this, R.layout.fragment_used, null);
		used_refresh_view = (PullToRefreshView) UsedView
				.findViewById(R.id.used_refresh_view);
		used_refresh_view.setOnFooterRefreshListener(footerRefreshListener);
		used_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);

		used_listview = (ListView) UsedView.findViewById(R.id.used_listview);
		used_listview.setFadingEdgeLength(0);
		used_listview.setDividerHeight(0);
		used_listview.setSelector(R.drawable.listview_click);

		View OverTimeView = View.inflate(this, R.layout.fragment_over_time,
				null);
		overtime_refresh_view = (PullToRefreshView) OverTimeView
				.findViewById(R.id.overtime_refresh_view);
		overtime_refresh_view
				.setOnFooterRefreshListener(footerRefreshListener);
		overtime_refresh_view
				.setOnHeaderRefreshListener(headerRefreshListener);
		ovwetime_listview = (ListView) OverTimeView
				.findViewById(R.id.ovwetime_listview);
		ovwetime_listview.setFadingEdgeLength(0);
		ovwetime_listview.setDividerHeight(0);
		ovwetime_listview.setSelector(R.drawable.listview_click);

		// The order of adds fixes the page indices used in onClick and onPageSelected: 0 unused, 1
		// used, 2 expired.
		pagers.add(new NoUsingFragement());
		pagers.add(new UsedCouponFragement());
		pagers.add(new OverTimeCouponFragement());
		manager = getSupportFragmentManager();
		/** 设置Adapter **/
		adapter = new FragAdapter(manager, pagers);
		/** 加载Adapter **/
		coup_viewpager.setAdapter(adapter);
		coup_viewpager.setCurrentItem(0);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		// Each tab click resets paging, moves the pager, and sets the same label states that
		// onPageSelected sets for that page.
		case R.id.no_using_tv:
			page = 1;
			refreshing = true;
			coup_viewpager.setCurrentItem(0);

			no_using_tv.setEnabled(false);
			used_tv.setEnabled(true);
			over_time_tv.setEnabled(true);

			break;

		case R.id.used_tv:
			page = 1;
			refreshing = true;
			coup_viewpager.setCurrentItem(1);
			no_using_tv.setEnabled(true);
			used_tv.setEnabled(false);
			over_time_tv.setEnabled(true);

			break;

		case R.id.over_time_tv:

			page = 1;
			refreshing = true;
			coup_viewpager.setCurrentItem(2);
			no_using_tv.setEnabled(true);
			used_tv.setEnabled(true);
			over_time_tv.setEnabled(false);
			break;
		default:
			break;
		}

	}

}
