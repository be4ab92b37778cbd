/*
 * Hosts the audit screen. onCreate sets the main layout and then places a new AuditFragment in the
 * content_frame container, so all of the audit UI lives in that fragment. onResume locks the
 * activity to portrait, and finish adds a left-slide transition.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.net.HttpManager;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.entity.User;

public class AuditMainActivity extends FragmentActivity {
    private Fragment mContent;
    private HttpManager http;
    private RelativeLayout loginLayout;
    private RelativeLayout unLoginLayout;
    private TextView userNameTxt;
    private TextView today_score_txt;
    protected static final int SUCCESS = 1;
    protected static final int FAILED = 2;
    protected static final int ERROR = 3;
    private static final int SIGN_IN = 4;
    private static final int CHECK_USER_STATUS = 5;
    private final String SPLASH_URL = "SPLASHURL";
    private User user;
    private FrameLayout headerFrameLayout;
    private TextView textview;
    private LinearLayout llayout_history;
    private LinearLayout ll_menu_get_detail;
    private TextView menu_qiandao;
    boolean flagSing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the transaction in initSlidingMenu targets
        // R.id.content_frame inside it.
        setContentView(R.layout.layout_main);
        initSlidingMenu(savedInstanceState);
        init();
    }

    /**
     * 初始化各种数据
     */
    public void init() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels;
    }

    /**
     * 初始化侧边栏
     */
    private void initSlidingMenu(Bundle savedInstanceState) {
        mContent = new AuditFragment();
        // replace removes any fragment already in the frame; commit only schedules the
        // transaction, so the fragment's view exists once it runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new AuditFragment()).commit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        // Logs each view name the activity is asked to create, then defers to the default
        // behaviour.
        Log.d("mmc", "----审核- onCreateView----" + name);
        return super.onCreateView(parent, name, context, attrs);
    }


    public void switchContent(Fragment from, Fragment to) {
        Log.d("mmc", "----switchContent-");
    }

    /**
     * 强制竖屏显示
     */
    @Override
    protected void onResume() {
        // Checked before super.onResume, so the portrait request is made only when the current
        // request differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    private void getStarImg() {

    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide animation applies to this exit.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
