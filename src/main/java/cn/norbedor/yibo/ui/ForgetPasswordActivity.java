/*
 * Resets a forgotten password using an SMS code. Requesting a code sends the SMS request and
 * starts a 120-second countdown that disables the button. The returned code is kept in a field and
 * in the "user" preferences, so it survives a restart of the screen. Confirming checks the number
 * length, the entered code against the stored one, the password length and the repeat, then
 * submits; the reply clears the stored code and closes the screen.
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
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SmsResponse;
import cn.norbedor.yibo.util.SmsContent;
import cn.norbedor.yibo.util.Storage;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private static final int SEND_SMS = 3;
	private static final int FIND_PASS_WORD = 4;

	private EditText phoneEt;
	private EditText smsCodeEt;
	private Button getCode;
	private EditText passWordTxt;
	private EditText RepassWordTxt;

	private TimeCount time;
	private String smsCode;
	SharedPreferences preference;
	SmsContent content;
	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_password);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		smsCodeEt = (EditText) findViewById(R.id.sms_code_et);
		passWordTxt = (EditText) findViewById(R.id.password_et);
		RepassWordTxt = (EditText) findViewById(R.id.re_password_et);
		getCode = (Button) findViewById(R.id.get_sms_code_bt);
		// Counts down 120 000 ms in 1 000 ms steps.
		time = new TimeCount(1000 * 120, 1000);

		// Restores a code received earlier, or an empty string if none.
		preference = getSharedPreferences("user", MODE_PRIVATE);
		if (preference.getString("smscode", "") != null) {
			smsCode = preference.getString("smscode", "");
		}

		// Watches the SMS content provider, including descendant URIs, for the lifetime of the
		// screen; onDestroy unregisters it.
		content = new SmsContent(ForgetPasswordActivity.this, new Handler(), smsCodeEt);
		Uri uri = Uri.parse("content://sms/");
		this.getContentResolver().registerContentObserver(uri, true, content);

		top = (RelativeLayout) findViewById(R.id.top);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {
		String smsCode = this.smsCodeEt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		case R.id.bt_ok:// 确认修改
			smsCode = this.smsCodeEt.getText().toString().trim();
			if (this.phoneEt.length() != 11) {
				showToast("手机号码不正确！");
				return;
			}
			// 尚未收到验证码时不允许通过
			if (TextUtils.isEmpty(this.smsCode)
					|| !this.smsCodeEt.getText().toString().trim()
					.equals(this.smsCode)) {
				showToast("验证码错误！");
				return;
			}

			// Length counts the untrimmed text, so 5 or 13 characters are both rejected.
			if (this.passWordTxt.length() < 6 || this.passWordTxt.length() > 12) {
				showToast("请输入6—12位密码！");
				return;
			}

			// The trimmed passwords must match; the repeat field's text is what gets submitted.
			if (!this.passWordTxt.getText().toString().trim()
					.equals(this.RepassWordTxt.getText().toString().trim())) {
				showToast("两次输入密码不一致");
				return;
			} else {
				// 提交新密码
				Api.create().findPassword(ForgetPasswordActivity.this,
						this.phoneEt.getText().toString().trim(),
						"true",
						this.RepassWordTxt.getText().toString().trim(),
						FIND_PASS_WORD);
			}
			break;

		case R.id.get_sms_code_bt:// 获取验证码
			if (this.phoneEt.length() != 11) {
				showToast("手机号码不正确！");
				return;
			}
			Api.create().sendSms(ForgetPasswordActivity.this, phoneEt.getText().toString(), 6, SEND_SMS);
			// The countdown starts as soon as the request is sent, without waiting for the reply.
			time.start();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadData(int what, @SuppressWarnings("rawtypes") Response result) {
		super.loadData(what, result);
		if (what == SEND_SMS) {
			SmsResponse response = ((SmsResponse) result);
			smsCode = response.getData().getSms_code();
			smsCode = response.getData().getSms_code();
			// Persisted so the check in onClick still works if the screen is recreated before the
			// user confirms.
			preference.edit().putString("smscode", smsCode).commit();
		}
		if (what == FIND_PASS_WORD) {
			@SuppressWarnings("rawtypes")
			Response response = result;
			showToast(response.getMsg());
			// Clearing the stored code stops a later reset from reusing it.
			preference.edit().putString("smscode", "").commit();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the observer registration in initView.
		this.getContentResolver().unregisterContentObserver(content);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 界面加载时读取主题皮肤
		String type = Storage.get(ForgetPasswordActivity.this, "skin");
		// Skin "1" gives orange, "2" dark blue and "0" the menu colour; an empty or other value
		// leaves the layout's colour. Because this runs in onStart, it is reapplied whenever the
		// screen becomes visible again.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}

	/**
	 * Drives the code button: disabled with the remaining seconds shown on each tick, re-enabled
	 * on finish.
	 */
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
			getCode.setClickable(false);
			// For example, 45 300 ms remaining shows "45秒", since integer division drops the
			// fraction.
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
