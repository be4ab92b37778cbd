/*
 * Confirms the stored user's phone with an SMS code before opening SetWithdrawalPassword. The send
 * button requests a code through Api and starts a 120-second TimeCount that locks the button.
 * loadData keeps the returned code in smsCode and in the "user" preferences, so it outlives this
 * activity instance, and verification compares the typed code against it. An SmsContent observer
 * on the SMS provider is registered in initView and removed in onDestroy.
 */
package cn.norbedor.yibo.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

public class VerifyActivity extends BaseActivity implements View.OnClickListener {
	private EditText phone_et;
	private EditText sms_et;
	private Button send_sms_bt;
	private static final int SEND_SMS = 2;
	private User user;
	private String smsCode;
	private TimeCount time;
	private RelativeLayout top;
	SmsContent content;
	SharedPreferences preference;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_verify_code);
		phone_et = (EditText) findViewById(R.id.phone_et);
		send_sms_bt = (Button) findViewById(R.id.send_sms_bt);
		user = DataCenter.getInstance().getUserInfo(this);
		sms_et = (EditText) findViewById(R.id.sms_et);
		time = new TimeCount(120000, 1000);
		// The number comes from the stored user and cannot be edited here.
		phone_et.setText(user.getMobile().toString().trim());
		phone_et.setEnabled(false);
		preference = getSharedPreferences("user", MODE_PRIVATE);
		// Restores a code saved by an earlier send, so verification works after the activity is
		// recreated.
		if (preference.getString("smscode", "") != null) {
			smsCode = preference.getString("smscode", "");
		}
		
		 //创建短信观察  
	    content = new SmsContent(this,new Handler(),sms_et);  
	    //注册短信变化监听  
	    getContentResolver().registerContentObserver(  
	            Uri.parse("content://sms/"), true,content); 
	    top = (RelativeLayout) findViewById(R.id.top);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}


	/**
	 * Checks run in order and stop at the first failure with a toast: empty phone, length other
	 * than 11, empty code, then a trimmed code not equal to smsCode. Phone length counts the
	 * untrimmed text.
	 */
	public boolean verification() {
		if (phone_et.length() < 1) {
			showToast("手机号不能为空");
			return false;
		} else if (phone_et.length() != 11) {
			showToast("手机号码格式不正确");
			return false;
		} else if (sms_et.length() < 1) {
			showToast("验证码不能为空");
			return false;
		} else if (!sms_et.getText().toString().trim().equals(smsCode)) {
			Log.d("mmc", "----code mismatch");
			showToast("验证码不正确");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.confirm_txt:
			//下一步
			if (verification()) {
				IntentUtil.go2Activity(this, SetWithdrawalPassword.class, null);
				// Clearing the saved code stops it from passing a later verification.
				preference.edit().putString("smscode", "").commit();
				
			}
			break;
		case R.id.send_sms_bt:
			String phone = phone_et.getText().toString().trim();
			if (phone.length() == 11) {
				Api.create().sendSms(this, phone, 7, SEND_SMS);
				time.start();
			} else {
				showToast("手机号码输入有误");
			}
			break;
		// Same as confirm_txt, but this screen also closes, so back navigation skips it.
		case R.id.bt_ok:
			if (verification()) {
				IntentUtil.go2Activity(this, SetWithdrawalPassword.class, null);
				preference.edit().putString("smscode", "").commit();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case 2:
			SmsResponse response = (SmsResponse) o;
			// Tag 2 is SEND_SMS; the new code replaces any earlier one in memory and in
			// preferences.
			smsCode = response.getData().getSms_code();
			preference.edit().putString("smscode", smsCode).commit();
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_sms_bt.setText("重新验证");
			send_sms_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_sms_bt.setClickable(false);
			// Integer division gives whole seconds: 119600 ms left shows 119.
			send_sms_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(content);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" and "2" pick the system orange and blue, and "0" the app menu colour. An empty
		// or other value keeps the layout's colour.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {// 节奏橙
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {// 科技蓝
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {// 默认
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
	}
}
