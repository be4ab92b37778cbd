/*
 * Binds a mobile number to the signed-in user in two server steps. A send tap requests an SMS code
 * and starts a 120-second countdown; a confirm tap checks the number and code locally before
 * asking the server to bind. Responses reach loadData keyed by SEND_SMS or Bangding. The expected
 * code is kept in smsCode and in the "user" preferences, and a content observer fills the code
 * field from incoming messages until onDestroy unregisters it.
 */
package cn.norbedor.yibo.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SmsResponse;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.SmsContent;
import cn.norbedor.yibo.util.Storage;

public class BangdingMobile extends BaseActivity implements View.OnClickListener {
	private static final int SEND_SMS = 2;
	private static final int Bangding = 3;
	private EditText phoneEt, passwordEt, smsEt;
	private Button btOk;
	private Button getCode;
	private TimeCount time;
	private User user;
	SharedPreferences preference;
	/**
	 * The code the server sent; verification compares the typed code against it.
	 */
	private String smsCode;

	SmsContent content;
	private RelativeLayout top;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_bangding_mobile);

		phoneEt = (EditText) findViewById(R.id.phone_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		smsEt = (EditText) findViewById(R.id.sms_et);
		btOk = (Button) findViewById(R.id.bt_ok);
		getCode = (Button) findViewById(R.id.send_sms_bt);
		user = DataCenter.getInstance().getUserInfo(this);
		// 120000 ms in 1000 ms steps: the send button counts down by whole seconds for two
		// minutes.
		time = new TimeCount(120000, 1000);
		preference = getSharedPreferences("user", MODE_PRIVATE);
		if (preference.getString("smscode", "") != null) {
			// Restores a code received in an earlier session, so a code requested before leaving
			// still validates.
			smsCode = preference.getString("smscode", "");
		}
		top = (RelativeLayout) findViewById(R.id.top);

		/**
		 * 接收短信内容
		 */
		content = new SmsContent(this, new Handler(), smsEt);
		// 注册短信变化监听
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);

	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}


	public boolean verification() {
		boolean flag = false;

		// The checks stop at the first failure and show a toast: empty number, a length other than
		// 11 (a 10-digit entry fails here), empty code, then a trimmed code that differs from
		// smsCode.
		if (phoneEt.length() < 1) {
			showToast("手机号不能为空");
			return flag;
		}
		if (phoneEt.length() != 11) {
			showToast("手机号码格式不正确");
			return flag;
		}
		if (smsEt.length() < 1) {
			showToast("验证码不能为空");
			return flag;
		}
		if (!smsEt.getText().toString().trim().equals(smsCode)) {
			showToast("验证码不正确");
			return flag;
		}
		flag = true;
		return flag;
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case SEND_SMS:
			SmsResponse smsResponse = (SmsResponse) o;
			smsCode = smsResponse.getData().getSms_code();
			// Persisted as well as kept in the field, so initView can restore it if the activity
			// is recreated.
			preference.edit().putString("smscode", smsCode).commit();
			break;
		case Bangding:
			Response response = o;
			showToast(response.getMsg());
			// Only code 1 counts as success, though the message shows either way; on success the
			// number is saved with the user, and the stored code is cleared so a later visit
			// doesn't start with it.
			if (response.getCode() == 1) {
				user.setMobile(phoneEt.getText().toString().trim());
				DataCenter.getInstance().saveUserInfo(this, user);
				preference.edit().putString("smscode", "").commit();
				finish();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.confirm_txt:// 确定
			// Same path as bt_ok: nothing is sent unless verification passes.
			if (verification())
				Api.create().BingMobile(
						this,
						DataCenter.getInstance().getUserInfo(this).getUid(),

						phoneEt.getText().toString().trim(),
						Bangding);
			break;
		case R.id.send_sms_bt:
			String mobile = phoneEt.getText().toString().trim();
			// Only an 11-character number requests a code, and the countdown starts at once
			// without waiting for the response.
			if (mobile.length() == 11) {
				Api.create().sendSms(this, mobile, SEND_SMS, 2);
				time.start();
			} else {
				showToast("手机号码输入有误");
			}

			break;
		case R.id.bt_ok:
			if (verification())
				Api.create().BingMobile(this,
						DataCenter.getInstance().getUserInfo(this).getUid(),
						phoneEt.getText().toString().trim(), Bangding);
			break;
		case R.id.agreement_layout:// 协议
			IntentUtil.go2Activity(this, AgreementActivity.class, null);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销短信变化监听
		getContentResolver().unregisterContentObserver(content);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getCode.setText("重新验证");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button unclickable on every tick and shows whole seconds left; for
			// example, 45500 ms shows 45秒.
			getCode.setClickable(false);
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
