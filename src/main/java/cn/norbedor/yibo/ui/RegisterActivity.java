/*
 * Registers a new account by phone number. The user first requests an SMS code, and the server's
 * code is kept in smsCode. The register request is sent only after the typed code matches it and
 * the password passes the length and repeat checks. Replies arrive in loadData, keyed by the
 * request constant passed to Api, so SEND_SMS and REGISTER must stay distinct. An inbox observer
 * may fill the code field automatically; destroy unregisters it and cancels the resend countdown.
 */
package cn.norbedor.yibo.ui;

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
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.SmsResponse;
import cn.norbedor.yibo.util.SmsContent;
import cn.norbedor.yibo.util.Storage;

/**
 * 手机号注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent to the server as the SMS purpose, while SEND_SMS and REGISTER serve as the what values
	 * that loadData switches on.
	 */
	private static final int SMS_TYPE_REGISTER = 1;
	private static final int SEND_SMS = 2;
	private static final int REGISTER = 3;

	private EditText phoneEt;
	private EditText smsCodeEt;
	private EditText passWordEt;
	private EditText rePassWordEt;
	private Button getCode;
	private RelativeLayout top;

	private TimeCount time;
	/**
	 * Code from the last SMS reply; it stays null until that reply arrives, so registering before
	 * then always fails the code check.
	 */
	private String smsCode;
	SmsContent content;

	public interface RegisterListener {
		void registerNewUser(String uid);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		smsCodeEt = (EditText) findViewById(R.id.sms_code_et);
		passWordEt = (EditText) findViewById(R.id.password_et);
		rePassWordEt = (EditText) findViewById(R.id.re_password_et);
		getCode = (Button) findViewById(R.id.get_sms_code_bt);
		top = (RelativeLayout) findViewById(R.id.top);
		// 120000 ms in 1000 ms ticks, so the get-code button counts down for about two minutes
		// before onFinish re-enables it.
		time = new TimeCount(1000 * 120, 1000);

		content = new SmsContent(this, new Handler(), smsCodeEt);
		// Observes the SMS provider including descendant URIs, so a newly received message
		// triggers SmsContent.onChange.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {
		// Both calls undo what initView set up, so that no timer tick or SMS change reaches this
		// screen after it is destroyed.
		time.cancel();
		getContentResolver().unregisterContentObserver(content);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, though only the two phone-number branches use it.
		String mobile = phoneEt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		case R.id.get_sms_code_bt:// 获取验证码
			// Only the trimmed length is checked here; an 11-character entry is sent as typed.
			if (mobile.length() != 11) {
				showToast("手机号码不正确！");
				return;
			}
			Api.create().sendSms(this, mobile, SMS_TYPE_REGISTER, SEND_SMS);
			// The countdown starts when the request is sent, not when the reply arrives, so the
			// button is disabled right away.
			time.start();
			break;

		case R.id.bt_ok:// 注册
			if (mobile.length() != 11) {
				showToast("手机号码不正确！");
				return;
			}
			// An empty smsCode means no code reply has arrived yet, so the check fails whatever
			// was typed.
			if (TextUtils.isEmpty(smsCode)
					|| !smsCode.equals(smsCodeEt.getText().toString().trim())) {
				showToast("验证码错误！");
				return;
			}
			// EditText.length() counts the raw text including spaces; for example, a 5-character
			// entry is rejected and a 12-character one passes.
			if (passWordEt.length() < 6 || passWordEt.length() > 12) {
				showToast("请输入6—12位密码！");
				return;
			}
			if (!passWordEt.getText().toString().equals(rePassWordEt.getText().toString())) {
				showToast("两次输入密码不一致");
				return;
			}
			showLoadingDialog();
			Api.create().register(this, mobile, passWordEt.getText().toString(), REGISTER);
			break;

		default:
			break;
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case SEND_SMS:
			// Keeps the issued code so the register branch can compare the typed code locally.
			smsCode = ((SmsResponse) o).getData().getSms_code();
			break;
		case REGISTER:
			// 保存新用户，同登录
			User user = ((LoginResponse) o).getData();
			// The stored user is deleted before the new one is saved, so only the registered
			// account remains.
			DataCenter.getInstance().deleteUserInfo(this);
			DataCenter.getInstance().saveUserInfo(this, user);
			getApp().login(user);
			Storage.save(this, "account", phoneEt.getText().toString().trim());
			Storage.save(this, "password", passWordEt.getText().toString());
			Storage.save(this, "uid", user.getUid());
			RegisterListener listener = new MainActivity();
			listener.registerNewUser(user.getUid());
			showToast(o.getMsg());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		// 手机号已注册、验证码发送失败等
		showToast(o.getMsg());
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the screen leaves with the push-left animations, also when
		// closed by the back arrow.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin value 1 turns the title bar orange, 2 dark blue and 0 the app's menu color; any
		// other or empty value keeps the layout's default.
		String type = Storage.get(this, "skin");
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
	 * Drives the get-code button: it is disabled and shows the seconds left on each tick, then
	 * re-enabled with a retry label when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCode.setText("重新验证");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCode.setClickable(false);
			// Integer division drops the fraction, so 119999 ms shows as 119秒.
			getCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
