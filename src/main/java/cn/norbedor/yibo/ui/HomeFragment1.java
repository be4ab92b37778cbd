/*
 * Builds the home screen as a pager of news pages, one for each fixed category, under a
 * recommend/hot tab strip inside the activity's SlidingMenu. onCreateView inflates the view, and
 * initView finds the widgets, fills the static category list, builds the tabs and pages at once
 * and starts the cash-apply and user-center requests. onResume starts those requests again, so
 * with a user present the first display sends each of them twice. loadData stores each result in a
 * field by request code. The page listener and the tab clicks keep the strip background and the
 * menu's swipe mode matched to the current page.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.CaregoryEntity;
import cn.norbedor.yibo.entity.CashApplyEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.CashApplyResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.UserCenterResponse;
import cn.norbedor.yibo.util.BaseTools;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.ertanhydro.zxing.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Fragment
 */
public class HomeFragment1 extends BaseFragment{

	/**
	 * Request codes sent with the API calls and matched in loadData to tell the two responses
	 * apart.
	 */
	public static final int CASH_APPLY = 4;
	public static final int USER_CENTER = 5;
	public static final int CATEGORY = 2;
	public static final int IS_MOBILE =6;
	UserCenterEntity userCenterEntity;
	CashApplyEntity cashApplyEntity;

	private View parentView;
	private ImageView leftMenu;
	private SlidingMenu slidingMenu;
	private ImageView rightIm;

	private ViewPager mViewPager;

	// 左右滚动条列表
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;

	private ImageView button_more_columns;
	private ImageView buttonMoreColumns;
	RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;

	/**
	 * Static and rebuilt by every initView, so all instances see the list from the latest view;
	 * its size is also the page count.
	 */
	private static List<CaregoryEntity> caregoryEntities; // 新闻的类别

	private int columnSelectIndex = 0; // 当前选中的栏目
	private int mScreenWidth = 0;  // 屏幕宽度
	/**
	 * Screen width divided by 4 with integer division, e.g. 1080 px gives 270 and 1079 px gives
	 * 269.
	 */
	private int mItemWidth = 0; // 一个Item宽度

	/**
	 * initFragment appends to this list and nothing here clears it, so the adapter gets every
	 * fragment added so far.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	Intent mIntent;
	private User user;
	boolean isMoble=false;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		parentView  = inflater.inflate(R.layout.fragment_home1, null);

		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4

		initView();

		return parentView;
	}




	private void initView() {
		// The cast works only when the host is MainActivity; any other host throws
		// ClassCastException here.
		MainActivity parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		user = DataCenter.getInstance().getUserInfo(getActivity());
		
		mRadioGroup_content = (LinearLayout) parentView
				.findViewById(R.id.mRadioGroup_content);
		mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);

		ll_more_columns = (LinearLayout) parentView
				.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);

		mViewPager = (ViewPager) parentView.findViewById(R.id.mViewPager);
		// Keeps one page on each side of the current one, so with two pages both stay created.
		mViewPager.setOffscreenPageLimit(1);
		leftMenu = (ImageView) parentView
				.findViewById(R.id.title_bar_left_menu);
		rightIm = (ImageView) parentView
				.findViewById(R.id.home_right_im);

		// 获取所有的Column栏目
		caregoryEntities = new ArrayList<CaregoryEntity>();
		CaregoryEntity caregoryEntity = new CaregoryEntity();
		caregoryEntity.setId("1");
		caregoryEntity.setSort("1");
		caregoryEntity.setTitle("推荐");

		caregoryEntities.add(caregoryEntity);
		caregoryEntity = new CaregoryEntity();
		caregoryEntity.setId("52");
		caregoryEntity.setSort("52");
		caregoryEntity.setTitle("热点");
		caregoryEntities.add(caregoryEntity);

		leftMenu.setOnClickListener(new onclick());
		rightIm.setOnClickListener(new onclick());
		// Tabs, pages and the first requests are set up synchronously, before onCreateView
		// returns.
		setChangelView();
		getData();
	}




	private void getData() {
		// Without a user no request is sent, and the entity fields keep their earlier values,
		// which start as null.
		if(user!=null){
			Api.create().cashApply(this, user.getUid(), CASH_APPLY);
			Api.create().getUserCenter(this, user.getUid(),
					"center", USER_CENTER);
		}
	}




	@Override
	public void loadData(int what, Response result) {
		// The casts are unchecked, so a result passed with one of these codes must be the matching
		// Response subtype or a ClassCastException follows.
		super.loadData(what, result);
		switch (what) {
			case CASH_APPLY:
				CashApplyResponse response=(CashApplyResponse) result;
				cashApplyEntity=response.getData();
				break;
			case USER_CENTER:
			    UserCenterResponse userCenterResponse = (UserCenterResponse)result;
				userCenterEntity = userCenterResponse.getData();
				break;
			default:
				break;
		}
	}




	private void setChangelView() {


		initTabColumn();
		initFragment();
	}




	@Override
	public void onResume() {
		super.onResume();
		String type=Storage.get(getActivity(), "skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				rl_column.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				rl_column.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				rl_column.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}
		// The user and both responses are reloaded on each resume, so coming back to this screen
		// fetches fresh data.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		getData();
	}




	private void initTabColumn() {

		// recommend_txt is a local variable here, so only hot_txt is kept in a field; the click
		// handler works from view ids, not from these fields.
		TextView recommend_txt = (TextView) parentView.findViewById(R.id.recommend_txt);
		hot_txt=(TextView) parentView.findViewById(R.id.hot_txt);
		recommend_txt.setOnClickListener(new onclick());
		hot_txt.setOnClickListener(new onclick());
	}

	TextView recommend_txt;
	TextView hot_txt;

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Index 0 gives the recommend background and any other index gives the hot one; text
		// colors are not changed here.
		columnSelectIndex = tab_postion;
		if(columnSelectIndex==0){
			mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
		}else{
			mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
			
		}

	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {


		@Override
		public void onPageSelected(int arg0) {
			// Skips a position equal to the category count; with two categories and two pages,
			// positions 0 and 1 both pass.
			if (arg0 != caregoryEntities.size()) {
				mViewPager.setCurrentItem(arg0);
				selectTab(arg0);
				// On page 0 a swipe anywhere opens the menu; other pages turn swipe-opening off so
				// horizontal drags go to the pager.
				if(arg0==0){
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

				}else{
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);


				}

			}
		}


		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}


		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};


	private void initFragment() {
		/**
		 * 初始化每一个ViewPager的Fragment
		 */
		Bundle data = null;
		NewsFragment newfragment = null;
		// Builds one NewsFragment per category and passes the category's id under category_id,
		// e.g. page 1 gets "52".
		for (int i = 0; i < caregoryEntities.size(); i++) {
			data = new Bundle();
			data.putString("category_id", caregoryEntities.get(i).getId());

			newfragment = new NewsFragment();
			newfragment.setArguments(data);

			fragments.add(newfragment);
		}

		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);

	}


	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.title_bar_left_menu:
					// Full-screen swipe is set before the menu opens, and nothing in this class
					// resets it on close, so it holds until a page change sets the mode again.
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					slidingMenu.showMenu();
					break;



				case R.id.home_right_im:

					IntentUtil.go2Activity(getActivity(), CaptureActivity.class, null);

					break;
				case R.id.recommend_txt:
					// The strip background changes here and again through selectTab once the page
					// changes; the text is not recolored.
					mViewPager.setCurrentItem(0);
					mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
					break;
				case R.id.hot_txt:
					mViewPager.setCurrentItem(1);
					mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
					break;
				default:
					break;
			}
		}
	}


}
