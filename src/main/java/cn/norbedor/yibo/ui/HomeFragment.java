/*
 * Builds the home screen as a two-page pager under a recommend/hot tab strip, inside the
 * activity's SlidingMenu. onCreateView inflates the layout and calls initView, which finds the
 * views and fills the static category list. It then waits 400 ms on the main thread before
 * building the tabs and pages and starting the cash-apply and user-center requests. loadData
 * stores each result in a field, chosen by its request code. Page changes and tab clicks keep the
 * strip background, the tab text colors and the menu's swipe mode in step, and pagePos is shared
 * between the page listener and the menu's close listener.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import cn.norbedor.yibo.view.NewViewPager;

import com.ertanhydro.zxing.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Fragment
 */
public class HomeFragment extends BaseFragment{

	/**
	 * Request codes sent with the API calls and matched in loadData to tell the responses apart.
	 */
	public static final int CASH_APPLY = 4;
	public static final int CATEGORY = 2;
	public static final int USER_CENTER = 5;
	public static final int IS_MOBILE =6;
	UserCenterEntity userCenterEntity;
	CashApplyEntity cashApplyEntity;

	private View parentView;
	private ImageView leftMenu;
	private SlidingMenu slidingMenu;
	private ImageView rightIm;

	private NewViewPager mViewPager;

	// 左右滚动条列表
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;

	private ImageView button_more_columns;
	private ImageView buttonMoreColumns;
	RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;

	/**
	 * Static, so it is shared by every instance of this class; initView replaces it with a fresh
	 * two-entry list each time a view is created.
	 */
	private static List<CaregoryEntity> caregoryEntities; // 新闻的类别

	/**
	 * Index of the page last selected; the sliding menu's close listener reads it to turn
	 * swipe-opening back off on page 1.
	 */
	private int pagePos;
	
	private int columnSelectIndex = 0; // 当前选中的栏目
	private int mScreenWidth = 0;  // 屏幕宽度
	/**
	 * A quarter of the screen width with integer division, e.g. a 1080 px screen gives 270 px.
	 */
	private int mItemWidth = 0; // 一个Item宽度

	/**
	 * Pages handed to the pager adapter; initFragment appends to this list and nothing here clears
	 * it.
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
		Storage.save(getActivity(), "module", "4");
		MainActivity parentActivity = (MainActivity) getActivity();
		// The cast works only when the host is MainActivity; any other host throws
		// ClassCastException here.
		slidingMenu = parentActivity.getSlidingMenu();
		// May be null; getData then sends no request.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		
		mRadioGroup_content = (LinearLayout) parentView
				.findViewById(R.id.mRadioGroup_content);
		mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);

		ll_more_columns = (LinearLayout) parentView
				.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);

		mViewPager = (NewViewPager) parentView.findViewById(R.id.mViewPager);
		mViewPager.setOffscreenPageLimit(0);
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
		 // The Handler is created on the main thread, so this runs there 400 ms after onCreateView
		 // returns; until then the pager has no adapter and recommend_txt and hot_txt are null.
		 new Handler().postDelayed(new Runnable() {

			 @Override
			 public void run() {
				 setChangelView();
				 getData();
			 }
		 }, 400);
		 // The left icon switches to full-screen swipe before opening the menu, so on close this
		 // turns swipe-opening back off while the hot page (pagePos 1) is showing; on page 0 it
		 // stays full-screen, as onPageSelected left it.
		 slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				if(pagePos==1){
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

				}
			}
		});
	}




	@Override
	public void onResume() {
		super.onResume();
		// Reloads the user but does not call getData again, so the requests are not re-sent on
		// resume.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		// Skin "1" is orange, "2" is dark blue and "0" is menu_color; an empty or other value
		// leaves the tab bar background as it is.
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
	}




	private void getData() {
		Log.d("mmc", "home - getData ");
		if(user!=null){
			// In this class the dialog is dismissed in the CASH_APPLY branch of loadData, not on
			// the user-center reply.
			showLoadingDialog();
			Api.create().cashApply(this, user.getUid(), CASH_APPLY);
			DataCenter.getInstance().getUserCenter(this, user.getUid(),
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
				dimissLoadingDialog();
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


		// Tab views come first because the page listener, set at the end of initFragment, calls
		// selectTab, which uses recommend_txt and hot_txt.
		initTabColumn();
		initFragment();
	}


	private void initTabColumn() {

		recommend_txt=(TextView) parentView.findViewById(R.id.recommend_txt);
		hot_txt=(TextView) parentView.findViewById(R.id.hot_txt);
		recommend_txt.setOnClickListener(new onclick());
		hot_txt.setOnClickListener(new onclick());
	}

	TextView recommend_txt,hot_txt;

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
				// Index 0 is the recommend tab and any other index is the hot tab; the selected
				// tab gets white text and its own strip background.
				columnSelectIndex = tab_postion;
		if(columnSelectIndex==0){
			mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
			recommend_txt.setTextColor(getActivity().getResources().getColor(R.color.white));
			hot_txt.setTextColor(getActivity().getResources().getColor(R.color.home_text_menu));
		}else{
			mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
			recommend_txt.setTextColor(getActivity().getResources().getColor(R.color.home_text_menu));
			hot_txt.setTextColor(getActivity().getResources().getColor(R.color.white));
			
		}

	}

	public NewViewPager.OnPageChangeListener pageListener = new NewViewPager.OnPageChangeListener() {


		@Override
		public void onPageSelected(int arg0) {
			mViewPager.setCurrentItem(arg0);
			selectTab(arg0);
			pagePos=arg0;
			// On page 0 a swipe anywhere opens the menu; on any other page the pager is added to
			// MainActivity.sm's ignored views and swipe-opening is off, so horizontal drags reach
			// the pager.
			if(arg0==0){
				
				MainActivity.sm.removeIgnoredView(mViewPager);
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			}else{
				MainActivity.sm.addIgnoredView(mViewPager);
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);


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
		TwoFragment twoFragment = new TwoFragment();
		// The loop runs once and gives page 0 a NewsFragment with category_id "1"; page 1 is the
		// TwoFragment added after the loop, so the "52" entry gets no page here.
		for (int i = 0; i < 1; i++) {
			data = new Bundle();
			data.putString("category_id", caregoryEntities.get(i).getId());

			newfragment = new NewsFragment();
			newfragment.setArguments(data);

			fragments.add(newfragment);
		}
		fragments.add(twoFragment);

		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);

	}


	/**
	 * One click handler serves the menu icon, the scan icon and both tabs, and dispatches on view
	 * id; each view gets its own instance, which holds no state.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.title_bar_left_menu:
					// Set before showMenu; the close listener turns it off again if page 1 is
					// showing.
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					slidingMenu.showMenu();
					break;



				case R.id.home_right_im:
					IntentUtil.go2Activity(getActivity(), CaptureActivity.class, null);

					break;
				case R.id.recommend_txt:
					// Only the strip background is set here; text colors are left to selectTab,
					// which runs from the page listener.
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
