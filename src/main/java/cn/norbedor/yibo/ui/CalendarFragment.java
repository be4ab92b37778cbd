/*
 * Shows the user's sign-in calendar and lets them sign in for today. The view is built once and
 * kept in parentView. 350 ms after that first build, a sign-info request is sent. Its answer
 * arrives in loadData under SIGN_INFO and marks past sign-in days, today's state and the running
 * count. Tapping the sign layout sends a sign-in request, whose answer comes back under SIGN_IN.
 * The flag field carries whether today is still open for signing from the first answer to the
 * click handler.
 */
package cn.norbedor.yibo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.SignEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SignResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.KCalendar;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends BaseFragment {

    KCalendar calendar;
    TextView calendarCenter;
    TextView textView;
    ImageButton calendarLeft,calendarRight;
    SlidingMenu slidingMenu;
    private TextView signDayNum;
    private TextView isSigninTxt;
    private TextView signBtTxt;
    ImageView backBt;
    private RelativeLayout signLayout;
    ImageView isSigninImg;

    boolean isCliclk = true;
    User user;
    SignResponse response;
    List<String> times;
    SignEntity entity;
    private RelativeLayout top;
    boolean flag = false;

    private static final int SIGN_INFO = 3;
    private static final int SIGN_IN = 4;

    public String[] monthText = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

    private View parentView;
    private TextView tv_question;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view may still be attached to the container from an earlier creation. It is
        // detached first because a view that already has a parent cannot be added to another one.
        if (parentView != null) {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        } else {
            parentView = inflater.inflate(R.layout.fragment_calendar, container, false);
            setUpViews();
            // The sign-info request is sent only on the first inflation, after a 350 ms delay, so
            // a reused view keeps the data it already has and does not reload.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getData();
                }
            }, 350);
        }



        return parentView;
    }

    private void setUpViews() {
        // The host must be MainActivity, or the cast fails; the back button opens that activity's
        // sliding menu.
        MainActivity parentActivity = (MainActivity)getActivity();
        slidingMenu = parentActivity.getSlidingMenu();

        calendarCenter = (TextView)parentView.findViewById(R.id.calendarCenter);
        calendar = (KCalendar)parentView.findViewById(R.id.calendar);
        calendarLeft = (ImageButton)parentView.findViewById(R.id.calendarLeft);
        calendarRight = (ImageButton)parentView.findViewById(R.id.calendarRight);
        textView = (TextView)parentView.findViewById(R.id.textview);
        backBt = (ImageView)parentView.findViewById(R.id.title_bar_left_menu);
        signDayNum = (TextView)parentView.findViewById(R.id.sign_day_num);
        isSigninTxt = (TextView)parentView.findViewById(R.id.is_signin_txt);
        signLayout = (RelativeLayout)parentView.findViewById(R.id.sign_relayout);
        isSigninImg = (ImageView)parentView.findViewById(R.id.is_signin_img);
        signBtTxt = (TextView)parentView.findViewById(R.id.sign_bt_txt);

        // A null user means no one is logged in. getData then sends nothing, and a tap on the sign
        // layout leads to the login screen instead.
        user = DataCenter.getInstance().getUserInfo(getActivity());

        // All four views share one click dispatcher that branches on the view id.
        calendarLeft.setOnClickListener(new Click());
        calendarRight.setOnClickListener(new Click());
        backBt.setOnClickListener(new Click());
        signLayout.setOnClickListener(new Click());

        // KCalendar months are taken as 1-based, so month 3 reads monthText[2]; the change
        // listener below uses the same offset when the shown month changes.
        calendarCenter.setText(monthText[calendar.getCalendarMonth() - 1]);
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                calendarCenter.setText(monthText[month - 1]);
            }
        });

        top = (RelativeLayout)parentView.findViewById(R.id.top);

    }



    public void getData(){
        // The request is tagged SIGN_INFO so loadData can tell its answer apart from a sign-in
        // answer.
        if(user!=null){
            Api.create().signInfo(CalendarFragment.this,user.getUid(),SIGN_INFO);
            showLoadingDialog();
        }
    }

    @Override
    public void loadData(int what, Response o) {
        super.loadData(what, o);

        switch (what) {
            case SIGN_INFO :
                dimissLoadingDialog();
                response = (SignResponse) o;
                List<String> dates = new ArrayList<String>();
                entity = response.getData();
                signDayNum.setText(entity.getSignin_num()+"天");
                if(entity.getDetail_days()!=null) {
                    times = entity.getDetail_days();
                    for (int i = 0; i < times.size(); i++) {
                        // Each entry is read as a Unix time in seconds, and times 1000 gives
                        // milliseconds. For example, 86400 becomes 86,400,000 ms, one day after
                        // the epoch, formatted as yyyy-MM-dd in the device time zone. A
                        // non-numeric entry makes Long.parseLong throw. makeTodaySign builds the
                        // same pattern, so both sets of dates key the calendar alike.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(Long.parseLong(times.get(i)) * 1000);
                        dates.add(dateString);
                    }
                    makeSign(dates);
                }

                // An is_signin of "1" means today is already signed, so flag goes false and a tap
                // only shows a toast. Any other value sets flag true, and the tap sends a sign-in
                // request.
                if("1".equals(entity.getIs_signin())){
                    isSigninTxt.setText("已签到");
                    signBtTxt.setText("已签到");
                    flag = false;
                    makeTodaySign();
                    isSigninImg.setBackgroundResource(R.drawable.dot_img);
                }else {
                    isSigninTxt.setText("未签到");
                    isSigninImg.setBackgroundResource(R.drawable.today_mili);
                    flag = true;
                }

                break;
            case SIGN_IN :
                Response response2 = (Response) o;
                // Only a code of 1 updates the screen; other answers change nothing.
                if(response2.getCode()==1){
                    isSigninTxt.setText("已签到");
                    signBtTxt.setText("已签到");
                    // The count is not reloaded: the number from the last SIGN_INFO answer plus
                    // one is shown, so "5" becomes "6天". This needs entity from an earlier
                    // SIGN_INFO answer and a numeric signin_num.
                    signDayNum.setText((Integer.parseInt(entity.getSignin_num())+1)+"天");

                    showToast(response2.getMsg());
                    makeTodaySign();
                    isSigninImg.setBackgroundResource(R.drawable.dot_img);
                }
                break;
        }
    }

    /**
     * Reads list.get(0) only when the list is non-empty; callers pass it only after detail_days
     * was non-null.
     */
    private void makeSign(List<String> list) {

        String s = list.isEmpty() ? null : list.get(0);

        // Every date in the list gets the past sign-in background.
        calendar.setCalendarDaysBgColor(list, R.drawable.yestoday_sign_bg);
    }

    private void makeTodaySign() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1.
        int moth = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        String m = null;
        String d = null;
        // Month and day are zero-padded to two digits so the string matches the yyyy-MM-dd pattern
        // used in loadData; month 3, day 7 gives a string ending in -03-07.
        if (moth < 10) {
            m = "0" + moth;
        } else {
            m = moth + "";
        }
        if (day < 10) {
            d = "0" + day;
        } else {
            d = day + "";
        }
        String data = year + "-" + m + "-" + d;

        calendar.setCalendarDayBgColor(data, R.drawable.today_sign_img);
    }

    class Click implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_left_menu:
                    slidingMenu.showMenu();
                    break;
                case R.id.sign_relayout:
                    // Signing in needs a logged-in user and a true flag from the last SIGN_INFO
                    // answer. Before that answer arrives, flag is still false and a tap only shows
                    // the already-signed toast.
                    if(user!=null){
                        if(flag) {
                            Api.create().signIn(CalendarFragment.this, user.getUid(), SIGN_IN);
                            break;
                        }else{
                            showToast("今天您已签过到了，明天再来吧！");
                            break;
                        }
                    }else{
                        showToast("您还没有登录，请先登录");
                        IntentUtil.go2Activity(getActivity(),RegisterAndLoginActivity.class,null);
                    }
                    break;
                case R.id.calendarLeft:
                    calendar.lastMonth();
                    break;
                case R.id.calendarRight:
                    calendar.nextMonth();
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored skin value picks the header color: "1", "2" and "0" each map to one color,
        // while an empty or any other value leaves the header as laid out.
        String type = Storage.get(getActivity(), "skin");
        if (!TextUtils.isEmpty(type)){
            if (type.equals("1")){
                top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
            }else if (type.equals("2")){
                top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
            }else if (type.equals("0")){
                top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
            }
        }
    }

}
