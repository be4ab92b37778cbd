/*
 * Lets the user request an SMS verification code for the current mobile number and submit a new
 * 11-character number. initView reads the "UserCenter" extra and restores any code saved under
 * "smscode" in the "user" preferences. It also registers an SmsContent observer on the SMS
 * provider, which destroy unregisters. Tapping get_code calls sendSms and starts a 120-second
 * countdown. The SEND_SMS reply stores the returned code in memory and preferences. Submitting
 * checks the typed code against that value before calling updateMobile. The UP_DATA_MOBILE reply
 * clears the saved code and closes the screen only when the message equals the success text.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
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
import cn.norbedor.yibo.entity.UserCenterEntity;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SmsResponse;
import cn.norbedor.yibo.util.SmsContent;
import cn.norbedor.yibo.util.Storage;

/**
 * 修改手机号
 */
public class ChangePhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phoneEt;
	private EditText codeEt;
	private EditText newPhoneEt;
	private Button getCode;
	private TimeCount time;
	Intent intent;
	UserCenterEntity userCenterEntity;
	private static final int SEND_SMS = 3;
	private static final int UP_DATA_MOBILE = 4;
	User user;
	private String smsCode;
	SharedPreferences preference;
	private RelativeLayout top;
	private SmsContent content;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_phoen);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		codeEt = (EditText) findViewById(R.id.code_et);
		newPhoneEt = (EditText) findViewById(R.id.new_phone_et);

		getCode = (Button) findViewById(R.id.get_code);
		// 120000 ms total with 1000 ms ticks, so the button counts down about 120 times before
		// onFinish re-enables it.
		time = new TimeCount(120000, 1000);// 构造CountDownTimer对象

		user = DataCenter.getInstance().getUserInfo(this);

		intent = getIntent();
		// The "UserCenter" extra must be present, since getMobile is called on it right away.
		userCenterEntity = (UserCenterEntity) intent
				.getSerializableExtra("UserCenter");
		phoneEt.setText(userCenterEntity.getMobile());
		preference = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Restoring the code saved by an earlier request lets verify succeed even if this screen
		// was recreated after the code arrived.
		if (preference.getString("smscode", "") != null) {
			smsCode = preference.getString("smscode", "");
		}

		content = new SmsContent(ChangePhoneActivity.this,
				new Handler(), codeEt);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
		top = (RelativeLayout) findViewById(R.id.top);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
		// Clearing the field after unregistering makes a repeated destroy call skip the
		// unregister.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
			content = null;
		}
	}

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
			// Integer division drops the fraction, e.g. 119500 ms left shows "119秒"; clicks stay
			// disabled until onFinish.
			getCode.setClickable(false);
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.get_code:
			// The code is sent to the current number from the entity, not to the new one typed in
			// newPhoneEt.
			Api.create().sendSms(this, userCenterEntity.getMobile(),
					SEND_SMS, SEND_SMS);
			// The countdown starts at once, whatever the outcome of the request.
			time.start();
			break;
		case R.id.submit_bt:
			// submit_bt and submit_tv run the same check and update.
			if (verify()) {
				Api.create().updateMobile(this, user.getUid(),
						newPhoneEt.getText().toString().trim(),
						UP_DATA_MOBILE);
			}
			break;
		case R.id.submit_tv:
			if (verify()) {
				Api.create().updateMobile(this, user.getUid(),
						newPhoneEt.getText().toString().trim(),
						UP_DATA_MOBILE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void loadEmptyData(int what, Response data) {
		super.loadEmptyData(what, data);
		showToast(data.getMsg().toString());
	}

	@Override
	public void loadData(int what, Response data) {
		super.loadData(what, data);
		if (what == SEND_SMS) {
			// Only SEND_SMS replies are cast to SmsResponse.
			SmsResponse response = (SmsResponse) data;
			smsCode = response.getData().getSms_code();
			// commit writes synchronously, so the code survives the activity being closed.
			preference.edit().putString("smscode", smsCode).commit();
		} else if (what == UP_DATA_MOBILE) {
			Response response = data;
			// The saved code is cleared after any update reply that reaches here, so a later
			// change needs a new code.
			preference.edit().putString("smscode", "").commit();
			showToast(response.getMsg().toString());
			// Only an exact match with the success message closes the screen; other messages just
			// show as a toast.
			if (response.getMsg().toString().equals("修改成功！")) {
				finish();
			}
		}
	}

	/**
	 * Checks run in order: code not empty, code equal to smsCode, new number exactly 11 characters
	 * long. If smsCode is null, equals returns false and the code check fails.
	 */
	public boolean verify() {
		boolean result = false;
		if (codeEt.length() < 1) {
			showToast("请输入验证码！");
		} else if (!codeEt.getText().toString().trim().equals(smsCode)) {
			showToast("验证码输入错误！");
		} else if (newPhoneEt.length() != 11) {
			showToast("手机号码输入错误！");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onStart() {
		// The skin value "1" gives orange, "2" dark blue and "0" menu_color; any other value
		// leaves the title bar unchanged.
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
}
