/*
 * Runs in one of two ways. With the Intent extra "splash" set to true it shows a guide of three
 * vertically paged screens inside a single horizontal page; otherwise it forwards straight to
 * WelcomeAcitivity and finishes. Either way it also requests launch advertising data from
 * DataCenter, and the result comes back through loadData under ADVISE_LAUNCH and is saved to
 * Storage. The down arrow pages forward, and on the last guide page OK replaces the down and skip
 * images. OK and skip close the guide when the extra is set; otherwise they set the static isFirst
 * flag and go on to WelcomeAcitivity.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.adapter.BasePagerAdapter;
import cn.norbedor.yibo.adapter.VerticalAdapter;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.json.AdviseLaunchResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity {

    private VerticalViewPager verticalPager;

    private ViewPager basePager;

    private List<View> pageViews;

    private List<View> verticalViews;

    private VerticalAdapter vAdapter;

    private BasePagerAdapter baseAdapter;

    private ImageView splashDownImg, splashOkImg, splashSkipImg;

    /**
     * Public static and so shared across the process; initPager resets it to false each time, and
     * it becomes true only when OK or skip goes on to WelcomeAcitivity.
     */
    public static boolean isFirst = false;

    /**
     * Request code passed to DataCenter and matched again in loadData.
     */
    public static final int ADVISE_LAUNCH = 2;

    @Override
    protected void initView() {
        // Window flags and requestWindowFeature have to come before setContentView, because
        // requesting a feature after the content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        splashDownImg = (ImageView) findViewById(R.id.splash_down_img);
        splashOkImg = (ImageView) findViewById(R.id.splash_ok_img);
        splashSkipImg = (ImageView) findViewById(R.id.splash_skip_img);
        splashDownImg.setOnClickListener(new onClick());
        splashOkImg.setOnClickListener(new onClick());
        splashSkipImg.setOnClickListener(new onClick());
        // initPager may already have called finish, but getData still runs, so the advertising
        // request is sent on every path.
        initPager();
        getData();
    }

    private void initPager() {
        isFirst = false;
        SharedPreferences preference = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // The guide appears only when the caller passes splash=true. Both inner branches go to
        // WelcomeAcitivity; the first-run branch just records isFirstUser as false first, and
        // commit writes it synchronously.
        if (getIntent().getBooleanExtra("splash", false)) {
            initViewPager();
        } else {
            if (preference.getBoolean("isFirstUser", true)) {
                preference.edit().putBoolean("isFirstUser", false).commit();
                gotoActivity();
            } else {
                gotoActivity();
            }
        }
    }

    private void getData() {
        DataCenter.getInstance().getAdviseLaunch(this, ADVISE_LAUNCH);
    }

    @Override
    protected void resume() {


    }

    @Override
    public void destroy() {

    }

    /**
     * Instance field, so it restarts at 0 for each new activity; the post-increment saves the old
     * value, which means the first response stores "0".
     */
    int advise_start_num = 0;
    @Override
    public void loadData(int what, Response data) {
        super.loadData(what, data);
        switch (what) {
            case ADVISE_LAUNCH:
                AdviseLaunchResponse response = (AdviseLaunchResponse) data;
                if (response != null) {
                    // The stored value is "1" followed by the message and then the code, so
                    // message "ok" with code 200 gives "1ok200".
                    String s = response.getMsg() + response.getCode();
                    Storage.save(this,"advise_start","1"+ s);
                    Storage.save(this,"advise_start_num",""+ advise_start_num++);
                }
                break;

        }
    }

    @Override
    public void loadEmptyData(int what, Response data) {
        super.loadEmptyData(what, data);
    }

    public void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        verticalViews = new ArrayList<View>();
        // Three guide pages, so the page listener treats index size()-1, here 2, as the last one.
        verticalViews.add(inflater.inflate(R.layout.splash_item1, null));
        verticalViews.add(inflater.inflate(R.layout.splash_item2, null));
        verticalViews.add(inflater.inflate(R.layout.splash_item3, null));
        View view1 = inflater.inflate(R.layout.splash_vertical_pager, null);
        pageViews.add(view1);
        // The vertical pager lives inside view1 and is found there, while basePager is looked up
        // in the activity layout.
        verticalPager = (VerticalViewPager) view1.findViewById(R.id.pager1);
        basePager = (ViewPager) findViewById(R.id.basePager);
        vAdapter = new VerticalAdapter(verticalViews);
        verticalPager.setAdapter(vAdapter);
        baseAdapter = new BasePagerAdapter(pageViews);
        basePager.setAdapter(baseAdapter);
        verticalPager.setOnPageChangeListener(new onPageChangeListener());
    }

    class onPageChangeListener implements VerticalViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // On page 2 of 0..2 only OK is shown; any earlier page shows the down and skip images
            // instead.
            if (arg0 == verticalViews.size() - 1) {
                splashDownImg.setVisibility(View.GONE);
                splashOkImg.setVisibility(View.VISIBLE);
                splashSkipImg.setVisibility(View.GONE);
            } else {
                splashDownImg.setVisibility(View.VISIBLE);
                splashOkImg.setVisibility(View.GONE);
                splashSkipImg.setVisibility(View.VISIBLE);
            }
        }

    }

    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.splash_down_img:
                    // verticalPager is assigned only by initViewPager, which runs on the
                    // splash=true path.
                    verticalPager.pageDown();
                    break;
                case R.id.splash_ok_img:
                    // When opened with splash=true the guide simply closes back to its caller;
                    // otherwise it marks isFirst and continues to the welcome screen.
                    if (getIntent().getBooleanExtra("splash", false)) {
                        finish();
                    } else {
                        isFirst = true;
                        gotoActivity();
                    }
                    break;
                case R.id.splash_skip_img:
                    if (getIntent().getBooleanExtra("splash", false)) {
                        finish();
                    } else {
                        isFirst = true;
                        gotoActivity();
                    }
                    break;
            }
        }

    }

    /**
     * finish takes the splash off the back stack, so Back from the welcome screen does not return
     * here.
     */
    private void gotoActivity() {
        Intent intent = new Intent(this, WelcomeAcitivity.class);
        startActivity(intent);
        finish();
    }
}
