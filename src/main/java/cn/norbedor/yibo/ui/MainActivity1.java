/*
 * Hosts a left-side ResideMenu over the main fragment area: two menu items swap fragments into
 * main_fragment and the others start activities. Every touch goes through the menu, and any key
 * press opens it. Opening the menu slides the items in one after another and runs a Timer task
 * that counts four number labels up to fixed targets over eleven steps. The timer thread only
 * sends messages; the Handler on the activity's thread updates the labels. Closing the menu hides
 * the items and sets the labels back to "0".
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.residemenu.ResideMenu;
import cn.norbedor.yibo.residemenu.ResideMenuItem;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;

import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @类说明: 左滑菜单Activity
 */
public class MainActivity1 extends FragmentActivity implements
        View.OnClickListener {

    private MainActivity1 mContext;
    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemRegisterAndLogin;
    private ResideMenuItem itemSignIn;
    private ResideMenuItem itemInvitation;
    private ResideMenuItem itemRule;
    private ResideMenuItem itemSettings;
    private TextView textView1, textView2, textView3, textView0;//左滑菜单的数字
    private List<View> mLeftMenu;

    /**
     * setUpMenu must run before changeFragment, which uses resideMenu; after that, the Umeng
     * update agent is started for this activity.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mContext = this;
        setUpMenu();
        changeFragment(new HomeFragment());
        UmengUpdateAgent.update(this);

    }

    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.menu_bg);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.8f);
        itemHome = new ResideMenuItem(this, R.drawable.icon_home_n, "首页");
        itemRegisterAndLogin = new ResideMenuItem(this, R.drawable.icon_profile_s,
                "登陆/注册");
        itemSignIn = new ResideMenuItem(this, R.drawable.icon_calendar, "签到");
        itemInvitation = new ResideMenuItem(this, R.drawable.icon_settings, "师徒系统");
        itemRule = new ResideMenuItem(this, R.drawable.icon_settings, "规则说明");
        itemSettings = new ResideMenuItem(this, R.drawable.icon_settings, "更多设置");

        itemHome.setOnClickListener(this);
        itemRegisterAndLogin.setOnClickListener(this);
        itemSignIn.setOnClickListener(this);
        itemInvitation.setOnClickListener(this);
        itemRule.setOnClickListener(this);
        itemSettings.setOnClickListener(this);
        resideMenu.addMenuItem(itemHome,  ResideMenu.DIRECTION_LEFT);//添加到侧滑菜单中
        resideMenu.addMenuItem(itemRegisterAndLogin, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSignIn, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemInvitation,  ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemRule, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemSettings, ResideMenu.DIRECTION_LEFT);

        //侧滑菜单
        mLeftMenu = new ArrayList<View>();
        mLeftMenu.add(itemHome);
        mLeftMenu.add(itemRegisterAndLogin);
        mLeftMenu.add(itemSignIn);
        mLeftMenu.add(itemInvitation);
        mLeftMenu.add(itemRule);
        mLeftMenu.add(itemSettings);


        textView1 = (TextView) resideMenu.findViewById(R.id.textview1);//这是左滑菜单中的的几个数字
        textView2 = (TextView) resideMenu.findViewById(R.id.textview2);
        textView3 = (TextView) resideMenu.findViewById(R.id.textview3);
        textView0 = (TextView) resideMenu.findViewById(R.id.textview0);
        // Only left menu items are added, so swiping toward the right side menu is turned off.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
    }

    /**
     * Every touch is handed to the menu first, and its return value is returned as is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Home and the invitation item replace the fragment in place, while the others start
     * activities. The register/login branch leaves the menu open.
     */
    public void onClick(View view) {

        if (view == itemHome) {
            changeFragment(new HomeFragment());
            resideMenu.closeMenu();
        } else if (view == itemRegisterAndLogin) {
            IntentUtil.go2Activity(this, RegisterAndLoginActivity.class, null);
        } else if (view == itemSignIn) {
            IntentUtil.go2Activity(this, CalendarFragment.class, null);
            resideMenu.closeMenu();
        } else if (view == itemInvitation) {
            changeFragment(new InvitationFragment());
            resideMenu.closeMenu();
        } else if (view == itemRule) {
            IntentUtil.go2Activity(this, RuleActivity.class, null);
            resideMenu.closeMenu();
        } else if (view == itemSettings) {
            IntentUtil.go2Activity(this, SettingsFragment.class, null);
            resideMenu.closeMenu();
        }
    }


    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            // Each item slides from -200 dp to 5 dp over 250 ms, with item i starting i*125 ms
            // later, so the sixth item starts at 625 ms.
            for (int i = 0; i < mLeftMenu.size(); i++) {
                final View v = mLeftMenu.get(i);

                v.setVisibility(View.VISIBLE);
                TranslateAnimation taS1 = new TranslateAnimation(DensityUtil.dp2Px(MainActivity1.this,
                        -200), DensityUtil.dp2Px(MainActivity1.this, 5), 0, 0);
                taS1.setDuration(200 + 50);
                taS1.setStartOffset(i * 125);
                v.startAnimation(taS1);
            }
            // The labels are reset before counting because the handler adds to whatever number is
            // already shown.
            closeNum();//侧滑菜单打开之前将数字归零,和上次菜单的数字叠加变大
            showNum();
        }
        @Override
        public void closeMenu() {
            // Hides every item and resets the labels; closeNum runs once per item, with the same
            // effect each time.
            for (int i = 0; i < mLeftMenu.size(); i++) {
                mLeftMenu.get(i).setVisibility(View.GONE);
                closeNum();//左滑菜单关闭了,数字他们也要归零
            }
        }
    };

    /**
     * Targets the four labels count up to. For 454, steps 1 to 10 each add 454/10 = 45, giving
     * 450, and step 11 adds 454%10 = 4, giving 454; for 11, ten steps add 1 each and step 11 adds
     * the last 1.
     */
    int counterValue0 =3432432,counterValue1 =11, counterValue2 = 0, counterValue3 = 454;
    private TimerTask countTask;

    /**
     * Cancels the previous task and drops queued messages, so a reopened menu starts a single
     * fresh count.
     */
    public void showNum() {//启动Timer任务,只有Handler机制才可以更新UI
        if (countTask != null) {
            countTask.cancel();
        }
        handler.removeMessages(0);
        TimerTask task = new TimerTask() {
            int step = 0;
            public void run() {
                // Runs on the timer thread; the step count is kept by this task and passed to the
                // handler in the message.
                step += 1;//在这里,只是累积每个数的数值1,
                Log.e("sum1", step+"");//依次是1-11
                // The step goes in arg1 and the task itself in obj, so the handler can ignore
                // messages from a task that is no longer current.
                Message message = handler.obtainMessage(0, step, 0, this);
                handler.sendMessage(message);//只触发显示handler
                // After step 11 the task cancels itself, so exactly eleven messages are sent,
                // about 25 ms apart.
                if (step == 11) {
                    this.cancel();

                }
            }
        };
        // Timer(true) runs on a daemon thread, so it does not keep the process alive; the first
        // run is immediate and later runs follow every 25 ms.
        Timer timer = new Timer(true);
        countTask = task;

        timer.schedule(task, 0, 25);//启动时间定时器,每25后触发一次任务
    }

    public void closeNum() {//关闭数字
        textView0.setText("0");
        textView2.setText("0");
        textView3.setText("0");
        textView1.setText("0");
    }
    /**
     * Integer division drops the ones digit; the handler adds this share on each of steps 1 to 10.
     */
    public int getdate(int x) {

        int result = x / 10;//比如说345,除以10之后变为34,余数5被丢弃
        return result;
    }

    /**
     * Gives the ones digit, which is added once on step 11 so the total lands exactly on the
     * target.
     */
    public int getdate2(int x) {

        int result = x % 10;//比如说345,取余数5
        return result;
    }

    /**
     * Created on the thread that builds the activity, so label updates run on the UI thread. Each
     * step parses the label's current text and adds to it, which relies on closeNum having set it
     * to a number.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0 && msg.obj == countTask) {
                if (msg.arg1 < 11) {
                    textView0.setText((Integer.parseInt(textView0.getText().toString()) +
                            getdate(counterValue0)) + "");
                    textView1.setText((Integer.parseInt(textView1.getText().toString()) +
                            getdate(counterValue1)) + "");
                    textView2.setText((Integer.parseInt(textView2.getText().toString()) +
                            getdate(counterValue2)) + "");
                    textView3.setText((Integer.parseInt(textView3.getText().toString()) +
                            getdate(counterValue3)) + "");
                }else if(msg.arg1 == 11){
                    Log.e("sum",msg.arg1+"");
                    //第二次显示个位数
                    textView0.setText((Integer.parseInt(textView0.getText().toString()) +
                            getdate2(counterValue0)) + "");
                    textView1.setText((Integer.parseInt(textView1.getText().toString()) +
                            getdate2(counterValue1)) + "");
                    textView2.setText((Integer.parseInt(textView2.getText().toString()) +
                            getdate2(counterValue2)) + "");
                    textView3.setText((Integer.parseInt(textView3.getText().toString()) +
                            getdate2(counterValue3)) + "");
                }
            }
        }
    };




    private void changeFragment(Fragment targetFragment) {
        // Clears the menu's ignored view list, then replaces whatever sits in main_fragment under
        // the tag "fragment"; commit schedules the transaction rather than running it at once.
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }


    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Every key, whatever its code, opens the menu with openMenu(0), and the key then still goes
     * to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        resideMenu.openMenu(0);
        return super.onKeyDown(keyCode, event);
    }
}
