/*
 * Hosts a two-page task pager, invitation tasks and my tasks, under a two-tab header and above a
 * three-item bottom bar. onCreateView measures the screen and inflates the layout, then initView
 * binds views, builds two category entries, creates the pager pages through setChangelView and
 * sends the cash-apply and user-center requests. Their replies come back through loadData, told
 * apart by CASH_APPLY and USER_CENTER. Tab clicks and page changes keep the tab backgrounds and
 * enabled states in step. They also switch the sliding menu's touch mode: full screen on page 0,
 * none on page 1, and again none whenever the menu closes while page 1 is shown.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class FamouserTaskFragment extends BaseFragment {
    /**
     * Root of the inflated layout; every findViewById goes through it, so it must be set before
     * initView runs.
     */
    private   View parentView;
    /** 滑动菜单栏 */
    private SlidingMenu slidingMenu;
    /** 用户信息 */
    private User user;
    /** fragment列表 */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /** viewPager */
    private NewViewPager mViewPager;

    /** 栏目的容器 */
    LinearLayout mRadioGroup_content;

    LinearLayout ll_more_columns;

    private LinearLayout task_ll;
    /** 点击的栏目的索引值 */
    private int columnSelectIndex = 0;
    /** 页卡的索引值 */
    private int pagePos;

    private TextView famouser_bottom_task;
    private ImageView task_iv;

    private RelativeLayout check_rl;
    private TextView famouser_bottom_check;
    private ImageView check_iv;

    private LinearLayout resource_ll;
    private TextView famouser_bottom_resource;
    private ImageView resource_iv;

    public ImageView shade_left , shade_right;
    RelativeLayout rl_column;
    private ImageView buttonMoreColumns;

    private ImageView leftMenu;
    
    private ImageView left_arraw_img;

    /** 整个界面的宽度 */
    private int mScreenWidth = 0;

    /** 每个栏目的item的宽度 */
    private int mItemWidth = 0;

    private TextView my_task_tv,invitation_task_tv;

    private TextView task_red_dot;
    private int unExecuteTaskCount;

    /**
     * Static list rebuilt on every initView call; initFragment reads only the id of entry 0.
     */
    private static List<CaregoryEntity> caregoryEntities;

    Intent mIntent;

    /**
     * Request code passed to Api.cashApply and matched in loadData to pick the response type.
     */
    public static final int CASH_APPLY = 4;
    CashApplyEntity cashApplyEntity;

    /**
     * Request code passed to Api.getUserCenter and matched in loadData.
     */
    public static final int USER_CENTER = 5;
    UserCenterEntity userCenterEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_famouser_task, null);

        mScreenWidth = BaseTools.getWindowsWidth(getActivity());
        // With a 1080 px wide screen this gives 1080 / 4 = 270 px.
        mItemWidth = (mScreenWidth / 4);// 一个Item宽度为屏幕的1/4
        initView();
        return parentView;
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        Storage.save(getActivity(), "module", "7");
        // The cast requires the host activity to be a MainActivity, otherwise it throws
        // ClassCastException.
        MainActivity parentActivity = (MainActivity) getActivity();
        slidingMenu = parentActivity.getSlidingMenu();
        // May be null; getData then sends no requests.
        user = DataCenter.getInstance().getUserInfo(getActivity());

        mRadioGroup_content = (LinearLayout) parentView.findViewById(R.id.mRadioGroup_content);
        mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);

        ll_more_columns = (LinearLayout) parentView.findViewById(R.id.ll_more_columns);

        rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);
        rl_column.setBackgroundColor(getActivity().getResources().getColor(R.color.grass_color));


        mViewPager = (NewViewPager) parentView.findViewById(R.id.task_ViewPager);
        // Keeps up to two pages on either side alive, so with only two pages neither is destroyed
        // when switching.
        mViewPager.setOffscreenPageLimit(2);

        leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);

        invitation_task_tv = (TextView) parentView.findViewById(R.id.invitation_task_tv);
        my_task_tv = (TextView) parentView.findViewById(R.id.my_task_tv);


        task_ll = (LinearLayout) parentView.findViewById(R.id.task_ll);
        famouser_bottom_task = (TextView) parentView.findViewById(R.id.famouser_bottom_task);
        task_iv = (ImageView) parentView.findViewById(R.id.task_iv);
        // In the bottom bar a disabled item marks the current section; the task item starts as
        // current.
        task_iv.setEnabled(false);

        check_rl = (RelativeLayout) parentView.findViewById(R.id.check_rl);
        famouser_bottom_check = (TextView) parentView.findViewById(R.id.famouser_bottom_check);
        check_iv = (ImageView) parentView.findViewById(R.id.check_iv);

        resource_ll = (LinearLayout) parentView.findViewById(R.id.resource_ll);
        famouser_bottom_resource = (TextView)parentView.findViewById(R.id.famouser_bottom_resource);
        resource_iv = (ImageView) parentView.findViewById(R.id.resource_iv);

        left_arraw_img = (ImageView)parentView.findViewById(R.id.left_arraw_img);
        left_arraw_img.setOnClickListener(new onclick());


        task_red_dot = (TextView) parentView.findViewById(R.id.task_red_dot);

        // Two fixed entries: id "2" for invitation tasks and id "52" for my tasks.
        caregoryEntities = new ArrayList<CaregoryEntity>();

        CaregoryEntity caregoryEntity = new CaregoryEntity();
        caregoryEntity.setId("2");
        caregoryEntity.setSort("2");
        caregoryEntity.setTitle("任务邀约");
        caregoryEntities.add(caregoryEntity);

        CaregoryEntity caregoryEntity1 = new CaregoryEntity();
        caregoryEntity1.setId("52");
        caregoryEntity1.setSort("52");
        caregoryEntity1.setTitle("我的任务");
        caregoryEntities.add(caregoryEntity1);

        // Must run after the view lookups above, because initTabColumn sets listeners on task_ll,
        // check_rl and resource_ll.
        setChangelView();

        getData();

        // The left arrow sets full-screen touch mode before opening the menu; once the menu closes
        // on page 1, this puts touch mode back to none so swipes there do not reopen it.
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

                if(pagePos == 1){

                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

                }

            }
        });

    }

    /**
     * Sends both requests without waiting; each reply arrives later in loadData under its request
     * code.
     */
    private void getData(){

        if (user != null){
            // 提现详情
            Api.create().cashApply(this, user.getUid(),CASH_APPLY);
            // 用户资产
            Api.create().getUserCenter(this,user.getUid(),"center",USER_CENTER);
        }

    }

    /**
     * Casts the response by request code and keeps its data entity; replies with any other code
     * are left to the superclass only.
     */
    @Override
    public void loadData(int what, Response result) {
        super.loadData(what, result);
        switch (what) {
            case CASH_APPLY:
                CashApplyResponse cashApplyResponse = (CashApplyResponse) result;
                cashApplyEntity = cashApplyResponse.getData();
                break;

            case USER_CENTER:
                UserCenterResponse userCenterResponse = (UserCenterResponse)result;
                userCenterEntity = userCenterResponse.getData();
                break;

        }
    }
    /**
     * Listeners are attached first, then the pager is filled.
     */
    private void setChangelView() {
        initTabColumn();
        initFragment();
    }


    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        invitation_task_tv = (TextView) parentView.findViewById(R.id.invitation_task_tv);
        my_task_tv = (TextView) parentView.findViewById(R.id.my_task_tv);
        invitation_task_tv.setOnClickListener(new onclick());
        my_task_tv.setOnClickListener(new onclick());
        task_ll.setOnClickListener(new onclick());
        check_rl.setOnClickListener(new onclick());
        resource_ll.setOnClickListener(new onclick());
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        if (columnSelectIndex == 0){
            mRadioGroup_content.setBackgroundResource(R.color.whites);
            invitation_task_tv.setBackgroundResource(R.color.whites);
            my_task_tv.setBackgroundResource(R.color.grass_color);
            invitation_task_tv.setEnabled(false);
            my_task_tv.setEnabled(true);
        }else {
            mRadioGroup_content.setBackgroundResource(R.color.whites);
            invitation_task_tv.setBackgroundResource(R.color.grass_color);
            my_task_tv.setBackgroundResource(R.color.whites);
            invitation_task_tv.setEnabled(true);
            my_task_tv.setEnabled(false);
        }

    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Only the invitation page gets arguments: category_id "2", from entry 0. MyTaskFragment
        // is created without arguments.
        Bundle bundle = new Bundle();
        bundle.putString("category_id",caregoryEntities.get(0).getId());
        InvitationTaskFragment invationTaskfragment =  new InvitationTaskFragment();
        MyTaskFragment MyTaskFragment = new MyTaskFragment();
        invationTaskfragment.setArguments(bundle);
        // Clearing first keeps the list at two pages when the view is created again for the same
        // fragment instance.
        fragments.clear();
        fragments.add(invationTaskfragment);
        fragments.add(MyTaskFragment);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public NewViewPager.OnPageChangeListener pageListener = new NewViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        // Runs after a swipe or a setCurrentItem call that changes the page; it updates the tabs,
        // records pagePos for the menu-close listener and sets the menu touch mode.
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // 选择的Column里面的Tab
            selectTab(position);
            pagePos = position;
            // Page 0 lets a full-screen swipe open the menu; page 1 turns that off so a swipe
            // there does not open it.
            if(position == 0){
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            }else{
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }

        }
    };

    /**
     * Each resume resets the bottom bar to the task item, including on return from the activities
     * opened by the check and resource items.
     */
    @Override
    public void onResume() {
        super.onResume();
        famouser_bottom_task.setEnabled(false);
        famouser_bottom_check.setEnabled(true);
        famouser_bottom_resource.setEnabled(true);
        task_iv.setEnabled(false);
        check_iv.setEnabled(true);
        resource_iv.setEnabled(true);
    }

    /**
     * Shared listener for the arrow, both tabs and the three bottom items, dispatching on the view
     * id.
     */
    class onclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.left_arraw_img:
                    // 打开侧栏菜单
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                    slidingMenu.showMenu();
                    System.out.println("======SlidingMenu.TOUCHMODE_FULLSCREEN==========");
                    break;

                // Sets the same states as selectTab(0), then moves the pager to page 0.
                case R.id.invitation_task_tv:
                    invitation_task_tv.setEnabled(false);
                    my_task_tv.setEnabled(true);
                    invitation_task_tv.setBackgroundResource(R.color.whites);
                    my_task_tv.setBackgroundResource(R.color.grass_color);
                    mViewPager.setCurrentItem(0);
                    break;

                // Sets the same states as selectTab(1), then moves the pager to page 1.
                case R.id.my_task_tv:
                    mRadioGroup_content.setBackgroundResource(R.color.whites);
                    my_task_tv.setEnabled(false);
                    invitation_task_tv.setEnabled(true);
                    invitation_task_tv.setBackgroundResource(R.color.grass_color);
                    my_task_tv.setBackgroundResource(R.color.whites);
                    mViewPager.setCurrentItem(1);
                    break;

                // Marks the task item as current and returns the pager to the first page.
                case R.id.task_ll:
                    famouser_bottom_task.setEnabled(false);
                    famouser_bottom_check.setEnabled(true);
                    famouser_bottom_resource.setEnabled(true);
                    task_iv.setEnabled(false);
                    check_iv.setEnabled(true);
                    resource_iv.setEnabled(true);
                    mViewPager.setCurrentItem(0);
                    break;

                // Marks the check item as current before starting AuditMainActivity; onResume
                // marks the task item again on return.
                case R.id.check_rl:
                    famouser_bottom_task.setEnabled(true);
                    famouser_bottom_check.setEnabled(false);
                    famouser_bottom_resource.setEnabled(true);
                    task_iv.setEnabled(true);
                    check_iv.setEnabled(false);
                    resource_iv.setEnabled(true);
                    IntentUtil.go2Activity(getActivity(),AuditMainActivity.class,null);
                    break;

                // Marks the resource item as current and passes ResManagerFragment.class to
                // IntentUtil.go2Activity; onResume resets the bar on return.
                case R.id.resource_ll:
                    famouser_bottom_task.setEnabled(true);
                    famouser_bottom_check.setEnabled(true);
                    famouser_bottom_resource.setEnabled(false);
                    task_iv.setEnabled(true);
                    check_iv.setEnabled(true);
                    resource_iv.setEnabled(false);
                    IntentUtil.go2Activity(getActivity(), ResManagerFragment.class, null);
                    break;
            }

        }
    }

}
