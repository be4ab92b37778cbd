/*
 * Lets the user bind a payment account by entering a real name, an account id and an SMS
 * verification code. initView reads the logged-in user and the optional UserCenterEntity passed in
 * the intent, and fills in the phone number. It also restores the last code saved in the "user"
 * preferences and registers an SmsContent observer on the SMS provider. Tapping get_code calls
 * Api.sendSms and starts a countdown, and the SEND_SMS reply in loadData stores the returned code.
 * Submitting validates the fields, compares the input with that code, then calls bindAlipay, and a
 * success reply clears the saved code and closes the screen.
 */
package cn.norbedor.yibo.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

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
 * 绑定支付宝
 */
public class BindingZfbActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText codeEt;
	private EditText trueNameEt;
	private EditText zfuIdEt;
	private EditText phone_et;
	private TextView titleTxt;
	private Button getCode;
	private RelativeLayout top;
	User user;
	/**
	 * Countdown that keeps the get-code button disabled between requests.
	 */
	private TimeCount time;
	Intent intent;
	boolean repair;
	UserCenterEntity entity;
	SharedPreferences preference;
	/**
	 * Code from the latest SEND_SMS reply, or restored from preferences, that the typed code must
	 * equal; while it is "" no non-empty input can pass.
	 */
	private String smsCode;

	/**
	 * Action ids handed to Api and echoed back as foreignActionType, so loadData and loadEmptyData
	 * can tell the replies apart.
	 */
	private static final int BIND_ALIPAY = 4;// 绑定支付宝
	private static final int SEND_SMS = 3;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_binding_zfb);

		user = DataCenter.getInstance().getUserInfo(this);
		codeEt = (EditText) findViewById(R.id.code_et);
		trueNameEt = (EditText) findViewById(R.id.true_name_et);
		zfuIdEt = (EditText) findViewById(R.id.zfb_id_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		getCode = (Button) findViewById(R.id.get_code);

		intent = getIntent();

		// Null when the caller passed no "UserCenter" extra; get_code then does nothing.
		entity = (UserCenterEntity) intent.getSerializableExtra("UserCenter");
		repair = intent.getBooleanExtra("repair", false);
		System.out.println("repair================" + repair);
		if (entity != null) {
			phone_et.setText(entity.getMobile());
		}

		// A prefilled phone is locked, and it stays editable only when the entity gave no mobile.
		phone_et.setEnabled(false);
		if (TextUtils.isEmpty(phone_et.getText().toString())) {
			phone_et.setEnabled(true);
		}
		// 120000 ms in total with a tick every 1000 ms, so the button counts down for about two
		// minutes.
		time = new TimeCount(120000, 1000);

		top = (RelativeLayout) findViewById(R.id.top);
		if (entity != null) {
			// Expects a non-null name; a non-empty one switches the title, and the repair extra
			// overrides that title again.
			if (!entity.getAlipay_name().equals("")) {
				titleTxt.setText("我的支付宝");
				if (repair) {
					titleTxt.setText("修改绑定支付宝");
					System.out.println("==========修改绑定支付宝==========");
				}
			}
		}

		preference = getSharedPreferences("user", Context.MODE_PRIVATE);
		// 取出之前保存的验证码
		if (preference.getString("smscode", "") != null) {
			// Lets a code requested before the screen was reopened still be accepted; the ""
			// default means none was saved.
			smsCode = preference.getString("smscode", "");
		}

		// 注册短信变化监听
		content = new SmsContent(this, new Handler(), codeEt);
		// Watches the SMS provider, including descendant URIs, with SmsContent holding codeEt;
		// onDestroy unregisters it.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
	}

	@Override
	protected void resume() {

	}

	SmsContent content;

	@Override
	public void onClick(View view) {
		// submit_txt and submit_bt run identical checks and the same bind request.
		switch (view.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.submit_txt:
			if (codeEt.length() < 1) {
				showToast("验证码不能为空");
				return;
			}

			if (trueNameEt.length() < 1) {
				showToast("姓名不能为空");
				return;
			}

			if (zfuIdEt.length() < 1) {
				showToast("支付宝账号不能为空");
				return;
			}

			// Input is trimmed first, so " 1234 " matches a stored "1234".
			if (codeEt.getText().toString().trim().equals(smsCode) == false) {
				showToast("验证码错误");
				return;
			}

			// The reply comes back through loadData or loadEmptyData tagged BIND_ALIPAY.
			Api.create().bindAlipay(this, user.getUid(),
					trueNameEt.getText().toString().trim(),
					zfuIdEt.getText().toString().trim(), BIND_ALIPAY);
			break;
		case R.id.get_code:

			if (entity == null) {
				return;
			}
			// Requests SMS type 5 when a name already exists, otherwise type 4, and both replies
			// arrive as SEND_SMS.
			if (!entity.getAlipay_name().equals("")) {
				Api.create().sendSms(this, phone_et.getText().toString().trim(), 5,
						SEND_SMS);
				if (time != null) {
					time.start();
				}
				return;
			}
			Api.create().sendSms(this, phone_et.getText().toString().trim(), 4, SEND_SMS);
			time.start();
			break;
		case R.id.submit_bt:
			if (codeEt.length() < 1) {
				showToast("验证码不能为空");
				return;
			}

			if (trueNameEt.length() < 1) {
				showToast("姓名不能为空");
				return;
			}

			if (zfuIdEt.length() < 1) {
				showToast("支付宝账号不能为空");
				return;
			}
			if (codeEt.getText().toString().trim().equals(smsCode) == false) {
				showToast("验证码错误");
				return;
			}
			Api.create().bindAlipay(this, user.getUid(),
					trueNameEt.getText().toString().trim(),
					zfuIdEt.getText().toString().trim(), BIND_ALIPAY);
			break;
		}
	}

	@Override
	public void loadEmptyData(int foreignActionType, Response response) {
		super.loadEmptyData(foreignActionType, response);
		switch (foreignActionType) {
		case BIND_ALIPAY:
			showToast("支付宝绑定失败");
			break;
		}
	}

	@Override
	public void loadData(int foreignActionType, Response response) {
		super.loadData(foreignActionType, response);
		switch (foreignActionType) {
		case BIND_ALIPAY:
			Log.d("mmc", "----接口调用--" + response.getCode());
			showToast("支付宝绑定成功");
			// Clears the saved code so the next visit starts with none.
			preference.edit().putString("smscode", "").commit();
			finish();
			break;
		case SEND_SMS:
			// The SEND_SMS reply is cast to SmsResponse, and its code is kept in memory for the
			// check and in preferences across visits.
			SmsResponse res = (SmsResponse) response;
			smsCode = res.getData().getSms_code();
			preference.edit().putString("smscode", smsCode).commit();
			break;
		}
	}

	/**
	 * 定义计时器类每次认证要有间隔一段时间的设置
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Total length and tick interval are both in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// 倒计时结束，调用该方法
			getCode.setText("重新验证");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 每隔1秒调用的方法
			getCode.setClickable(false);
			// Integer division drops the remainder, so 45300 ms left shows "45秒".
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView so the observer does not outlive the activity.
		getContentResolver().unregisterContentObserver(content);
	}

	public void finish() {
		super.finish();
		// Applies the slide-out animation on every close path, including the finish after a
		// successful bind.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The "skin" value picks the top bar colour: "1" is orange, "2" is dark blue and "0" is
		// menu_color, while any other value leaves it unchanged. Because this runs in onStart, a
		// change made elsewhere shows on return.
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
