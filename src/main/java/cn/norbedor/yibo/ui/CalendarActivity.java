/*
 * Shows a monthly sign-in calendar and lets a logged-in user sign in for today. initView wires the
 * views, and getData requests sign info with SIGN_INFO. For that reply, loadData turns the
 * returned epoch-second days into yyyy-MM-dd strings, marks them on KCalendar, shows the streak
 * and score, and sets flag from is_signin. The Click listener sends SIGN_IN only while flag is
 * true. A SIGN_IN reply with code 1 marks today and shows the count from the earlier SIGN_INFO
 * entity plus one, so that reply must arrive first.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import java.util.Date;
import java.util.List;

public class CalendarActivity extends BaseActivity {

	KCalendar calendar;
	TextView calendarCenter;
	ImageButton calendarLeft;
	ImageButton calendarRight;
	TextView textView;
	ImageView backBt;
	private TextView signDayNum;
	private TextView isSigninTxt;
	ImageView isSigninImg;

	SlidingMenu slidingMenu;
	User user;
	SignEntity entity;
	private RelativeLayout top;
	boolean isCliclk = true;
	/**
	 * Starts false, so signing in is refused until a SIGN_INFO reply says today is open.
	 */
	boolean flag = false;// 判断是否签到用的，true 表示今天还未签到
	private ImageView tv_question;
	private TextView sign_score_num;// 获取积分

	/**
	 * Echoed back as foreignActionType to choose the branch in loadData.
	 */
	private static final int SIGN_INFO = 3;// 接口编号
	private static final int SIGN_IN = 4;

	SignResponse response;
	// 月份显示文字
	public String[] monthText = { "一月", "二月", "三月", "四月", "五月", "六月", "七月",
			"八月", "九月", "十月", "十一月", "十二月" };
	/**
	 * Signed days as epoch seconds in string form.
	 */
	List<String> times;

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_calendar);

		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendar = (KCalendar) findViewById(R.id.calendar);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		textView = (TextView) findViewById(R.id.textview);
		backBt = (ImageView) findViewById(R.id.title_bar_left_menu);
		signDayNum = (TextView) findViewById(R.id.sign_day_num);
		isSigninTxt = (TextView) findViewById(R.id.is_signin_txt);
		isSigninImg = (ImageView) findViewById(R.id.is_signin_img);
		tv_question = (ImageView) findViewById(R.id.tv_question);
		sign_score_num = (TextView) findViewById(R.id.sign_score_num);

		// 点击问号打开积分规则页
		tv_question.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CalendarActivity.this,
						FragmentRuleChild3Activity.class);
				startActivity(intent);
			}
		});
		user = DataCenter.getInstance().getUserInfo(this);
		calendarLeft.setOnClickListener(new Click());
		calendarRight.setOnClickListener(new Click());
		backBt.setOnClickListener(new Click());
		findViewById(R.id.sign_relayout).setOnClickListener(new Click());

		// Months are 1-based, so month 3 shows monthText[2], "三月".
		calendarCenter.setText(monthText[calendar.getCalendarMonth() - 1]);

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {

				calendarCenter.setText(monthText[month - 1]);
			}
		});
		top = (RelativeLayout) findViewById(R.id.top);

		getData();
	}

	/**
	 * With no user nothing is requested and no dialog shows, flag stays false, and tapping the
	 * sign area goes to login.
	 */
	public void getData() {
		if (user != null) {
			Api.create().signInfo(this, user.getUid(), SIGN_INFO);
			showLoadingDialog();
		}
	}

	@Override
	public void loadData(int foreignActionType, Response response) {
		super.loadData(foreignActionType, response);
		switch (foreignActionType) {
		case SIGN_INFO:
			dimissLoadingDialog();
			this.response = (SignResponse) response;
			List<String> dates = new ArrayList<String>();
			entity = ((SignResponse) response).getData();
			signDayNum.setText(String.valueOf(entity.getSignin_num()) + "天");
			if (entity.getDetail_days() != null) {
				times = entity.getDetail_days();
				for (int i = 0; i < times.size(); i++) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					// Seconds are multiplied by 1000 to get milliseconds and formatted in the
					// device time zone; a non-numeric entry throws NumberFormatException.
					String dateString = formatter.format(new Date(Long
							.parseLong(times.get(i)) * 1000));
					dates.add(dateString);
				}
				makeSign(dates);
			}
			sign_score_num.setText(((SignResponse) response).getData()
					.getSignin_score() + "分");
			// Only "1" counts as signed; any other value, null included, enables signing in.
			if ("1".equals(entity.getIs_signin())) {
				isSigninTxt.setText("已签到");
				flag = false;
				makeTodaySign();
				isSigninImg.setBackgroundResource(R.drawable.dot_img);
			} else {
				isSigninTxt.setText("未签到");
				isSigninImg.setBackgroundResource(R.drawable.today_mili);
				flag = true;
			}
			break;
		case SIGN_IN:
			Response response1 = (Response) response;
			// Other codes change nothing and show no message.
			if (response1.getCode() == 1) {
				isSigninTxt.setText("已签到");
				flag = false;
				// signin_num is parsed as an int from the stored SIGN_INFO entity, so "6" becomes
				// "7天".
				signDayNum.setText((Integer.parseInt((entity.getSignin_num()))
						+ 1) + "天");
				showToast(response1.getMsg());
				makeTodaySign();
				isSigninImg.setBackgroundResource(R.drawable.dot_img);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void resume() {

	}

	/**
	 * Highlights every past signed day with the same background, and an empty list marks nothing.
	 */
	private void makeSign(List<String> list) {
		if (list.isEmpty()) {
			return;
		}
		String s = list.get(0);
		calendar.setCalendarDaysBgColor(list, R.drawable.yestoday_sign_bg);
	}

	// 标记今日已签到
	private void makeTodaySign() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int moth = (cal.get(Calendar.MONTH) + 1);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String m;
		String d;
		m = moth < 10 ? "0" + moth : moth + "";
		d = day < 10 ? "0" + day : day + "";
		String data = year + "-" + m + "-" + d;

		calendar.setCalendarDayBgColor(data, R.drawable.today_sign_img);
	}

	/**
	 * Each wired view gets its own instance, and they all dispatch on the view id.
	 */
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.sign_relayout:
				if (user != null) {
					if (flag) {
						Api.create().signIn(CalendarActivity.this,
								user.getUid(), SIGN_IN);
					} else {
						showToast("今天您已签过到了，明天再来吧！");
					}
				} else {
					showToast("您还没有登录，请先登录");
					IntentUtil.go2Activity(CalendarActivity.this,
							RegisterAndLoginActivity.class, null);
				}
				break;
			case R.id.calendarLeft:
				calendar.lastMonth();
				break;
			case R.id.calendarRight:
				calendar.nextMonth();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void destroy() {
	}

	/**
	 * Applies the slide-out animation to both the back button and any other close.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The "skin" value picks the top bar colour: "1" is orange, "2" is dark blue and "0" is
		// menu_color, while any other value keeps the layout default.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources()
						.getColor(R.color.menu_color));
			}
		}
	}
}
