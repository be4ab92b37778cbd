/*
 * Shows an audit screen whose three tabs and swipeable pager stay in step. Three child fragments
 * sit in a NewViewPager through NewsFragmentPagerAdapter, and three header TextViews act as tab
 * buttons. A tap on a tab moves the pager, and a swipe reaches selectTab through pageListener;
 * either way the chosen tab turns white and is disabled while the other two turn grass-coloured
 * and stay clickable. onCreateView must run first, since initView and every later handler use
 * parentView and the views found in it, and onResume tints the column bar from the stored skin
 * setting.
 */
package cn.norbedor.yibo.ui;

import android.graphics.Color;
import android.os.Bundle;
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
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.util.BaseTools;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.NewViewPager;

import java.util.ArrayList;

public class AuditFragment extends BaseFragment {
    TextView submit_audit;
    TextView waiting_audit;
    TextView haved_audit;
    private ImageView button_more_columns;
    private ImageView iv_tip1;
    private ImageView iv_tip2;
    private ImageView iv_tip3;
    private View parentView;
    private NewViewPager mViewPager;
    /**
     * Index of the tab last chosen through selectTab; 0, 1 and 2 follow the page order that
     * initFragment builds.
     */
    private int columnSelectIndex = 0;
    RelativeLayout rl_column;
    private ImageView leftMenu;
    LinearLayout ll_more_columns;
    LinearLayout mRadioGroup_content;
    private int mScreenWidth = 0;
    /**
     * Set in onCreateView from mScreenWidth; a 1080-pixel-wide screen gives 270.
     */
    private int mItemWidth = 0;

    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Pages for the pager in display order; initFragment clears and refills it, so building the
     * view again never stacks extra pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent; the result is kept in parentView, which every findViewById
        // below searches.
        parentView = inflater.inflate(R.layout.fragment_audit_manage, null);
        mScreenWidth = BaseTools.getWindowsWidth(getActivity());
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        // Must follow the inflate above, because initView and the steps it calls find their views
        // through parentView.
        initView();
        return parentView;
    }

    private void initView() {
        mRadioGroup_content = (LinearLayout) parentView
                .findViewById(R.id.mRadioGroup_content);
        // Starts the strip on the first tab's background to match page 0, which initFragment
        // selects.
        mRadioGroup_content.setBackgroundResource(R.drawable.submit_audit_bg);
        ll_more_columns = (LinearLayout) parentView
                .findViewById(R.id.ll_more_columns);

        rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);
        iv_tip1 = (ImageView) parentView.findViewById(R.id.iv_tip1);
        iv_tip2 = (ImageView) parentView.findViewById(R.id.iv_tip2);
        iv_tip3 = (ImageView) parentView.findViewById(R.id.iv_tip3);
        mViewPager = (NewViewPager) parentView.findViewById(R.id.mViewPager);
        // Passes 0 as the number of offscreen pages to keep; how a value below one is treated is
        // up to NewViewPager.
        mViewPager.setOffscreenPageLimit(0);
        leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
        // The back arrow closes the host activity; see the title_bar_left_menu case in onclick.
        leftMenu.setOnClickListener(new onclick());
        // Runs last, once mRadioGroup_content and mViewPager are set, since initFragment uses
        // both.
        setChangelView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skin codes: "1" is orange, "2" dark blue and "0" the app menu colour; an empty or other
        // value leaves the bar as the layout drew it. Because this runs on every resume, a skin
        // change made elsewhere shows on return.
        String type = Storage.get(getActivity(), "skin");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                rl_column.setBackgroundColor(getActivity().getResources()
                        .getColor(android.R.color.holo_orange_light));
            } else if (type.equals("2")) {
                rl_column.setBackgroundColor(getActivity().getResources()
                        .getColor(android.R.color.holo_blue_dark));
            } else if (type.equals("0")) {
                rl_column.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.menu_color));
            }

        }
    }

    private void getData() {

    }

    private void setChangelView() {
        // Order matters: the tab TextViews must exist before initFragment wires the pager, whose
        // page events call selectTab and touch them.
        initTabColumn();
        initFragment();
    }

    private void initTabColumn() {
        submit_audit = (TextView) parentView.findViewById(R.id.submit_audit);
        waiting_audit = (TextView) parentView.findViewById(R.id.waiting_audit);
        haved_audit = (TextView) parentView.findViewById(R.id.haved_audit);

        submit_audit.setOnClickListener(new onclick());
        waiting_audit.setOnClickListener(new onclick());
        haved_audit.setOnClickListener(new onclick());
        // Marks the first tab as current before any page event arrives; unlike selectTab, it
        // doesn't disable the tab.
        submit_audit.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void selectTab(int tab_postion) {
        // Each index sets the strip background, disables the chosen tab so tapping it again does
        // nothing, and greys the other two; an index outside 0 to 2 only updates
        // columnSelectIndex.
        columnSelectIndex = tab_postion;
        if (columnSelectIndex == 0) {
            mRadioGroup_content.setBackgroundResource(R.drawable.submit_audit_bg);
            submit_audit.setEnabled(false);
            waiting_audit.setEnabled(true);
            haved_audit.setEnabled(true);
            submit_audit.setBackgroundResource(R.color.whites);
            waiting_audit.setBackgroundResource(R.color.grass_color);
            haved_audit.setBackgroundResource(R.color.grass_color);
        }
        if (columnSelectIndex == 1) {
            mRadioGroup_content.setBackgroundResource(R.drawable.waiting_audit_bg);
            submit_audit.setEnabled(true);
            waiting_audit.setEnabled(false);
            haved_audit.setEnabled(true);
            submit_audit.setBackgroundResource(R.color.grass_color);
            waiting_audit.setBackgroundResource(R.color.whites);
            haved_audit.setBackgroundResource(R.color.grass_color);
        }
        if (columnSelectIndex == 2) {
            mRadioGroup_content.setBackgroundResource(R.drawable.haved_audit_bg);
            submit_audit.setEnabled(true);
            waiting_audit.setEnabled(true);
            haved_audit.setEnabled(false);
            submit_audit.setBackgroundResource(R.color.grass_color);
            waiting_audit.setBackgroundResource(R.color.grass_color);
            haved_audit.setBackgroundResource(R.color.whites);
        }

    }

    private void initFragment() {
        Log.d("mmc", "iniFragemnt-------");
        SubmitAuditFragment submitCheckfragment = new SubmitAuditFragment();
        WaitingAuditFragment waitingCheckFragment = new WaitingAuditFragment();
        HavedAuditFragment haveCheckedFragment = new HavedAuditFragment();
        // Clearing first keeps the list at exactly three pages if the view is built again for this
        // same fragment instance.
        fragments.clear();
        fragments.add(submitCheckfragment);
        fragments.add(waitingCheckFragment);
        fragments.add(haveCheckedFragment);
        // The child fragment manager makes the three pages belong to this fragment rather than to
        // the activity.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
                getChildFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapetr);
        // Without this listener, swipes would change the page but leave the tab styling on the old
        // tab.
        mViewPager.setOnPageChangeListener(pageListener);
        // Page 0 is the submit tab, matching the background set just below and in initTabColumn.
        mViewPager.setCurrentItem(0);
        mRadioGroup_content.setBackgroundResource(R.drawable.submit_audit_bg);

    }

    public NewViewPager.OnPageChangeListener pageListener = new NewViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Keeps the header in step after a swipe; for example, swiping to the second page
            // disables waiting_audit and turns it white.
            selectTab(position);
        }
    };

    /**
     * One class handles the back arrow and all three tabs by the clicked view's id; each of those
     * views gets its own instance.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_left_menu:
                    getActivity().finish();
                    break;
                case R.id.submit_audit:
                    // Each tab case moves the pager and applies the styling selectTab uses for
                    // that index; the current tab is disabled, so a second tap on it isn't
                    // delivered.
                    mViewPager.setCurrentItem(0);
                    mRadioGroup_content.setBackgroundResource(R.drawable.submit_audit_bg);
                    submit_audit.setEnabled(false);
                    waiting_audit.setEnabled(true);
                    haved_audit.setEnabled(true);
                    submit_audit.setBackgroundResource(R.color.whites);
                    waiting_audit.setBackgroundResource(R.color.grass_color);
                    haved_audit.setBackgroundResource(R.color.grass_color);
                    break;
                case R.id.waiting_audit:
                    mViewPager.setCurrentItem(1);
                    mRadioGroup_content.setBackgroundResource(R.drawable.waiting_audit_bg);
                    submit_audit.setEnabled(true);
                    waiting_audit.setEnabled(false);
                    haved_audit.setEnabled(true);
                    submit_audit.setBackgroundResource(R.color.grass_color);
                    waiting_audit.setBackgroundResource(R.color.whites);
                    haved_audit.setBackgroundResource(R.color.grass_color);
                    break;
                case R.id.haved_audit:
                    mViewPager.setCurrentItem(2);
                    mRadioGroup_content.setBackgroundResource(R.drawable.haved_audit_bg);
                    submit_audit.setEnabled(true);
                    waiting_audit.setEnabled(true);
                    haved_audit.setEnabled(false);
                    submit_audit.setBackgroundResource(R.color.grass_color);
                    waiting_audit.setBackgroundResource(R.color.grass_color);
                    haved_audit.setBackgroundResource(R.color.whites);
                    break;
            }
        }
    }
}
