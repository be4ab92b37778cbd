/*
 * Shows the login screen and signs a user in either with phone and password through Api.login or
 * through a ShareSDK platform (WeChat, QZone, Sina Weibo), then stores the result. Account login
 * runs onClick, verification, then Api.login with request code LOGINTYPE (1). Third-party login
 * runs authorize, the ShareSDK callbacks, handler, handleMessage, then getData, which calls
 * Api.thirdPartyLogin with code 3. Both answers come back through loadData, keyed by that code; it
 * saves the user in DataCenter and the app, then closes the screen or moves the user on. The
 * fields user, uid and entity carry state between these steps.
 */
package cn.norbedor.yibo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.demo.OnLoginListener;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.UserThirdLoginEntity;
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import java.util.HashMap;

public class RegisterAndLoginActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback, PlatformActionListener {
	private static final int AUTO_LOGIN = 15;
	private static final int USER_BASIC_INFO = 10;
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Message codes sent from the ShareSDK callbacks to handleMessage through handler.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	private OnLoginListener signupListener;

	EditText phoneEt, passWordEt;
	RelativeLayout forgetPasswortRelayout;
	/**
	 * Request code passed to Api.login; loadData handles the answer under case 1, so the two must
	 * stay equal.
	 */
	int LOGINTYPE = 1;
	int IS_MOBILE = 2;

	private String account;
	private String password;
	User user;

	private Handler handler;

	private RelativeLayout top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_new);
		{
			ShareSDK.initSDK(this);
			// 获取用户名密码
			phoneEt = (EditText) findViewById(R.id.phone_et);
			passWordEt = (EditText) findViewById(R.id.password_et);

			ImageView view = (ImageView) findViewById(R.id.id_menu_round_head_img);
			view.setImageResource(R.drawable.login_head_all);

			// The inputs are prefilled only when both an account and a password were saved by an
			// earlier successful login in loadData.
			account = Storage.get(RegisterAndLoginActivity.this, "account");
			password = Storage
					.get(RegisterAndLoginActivity.this, "password");
			user = DataCenter.getInstance().getUserInfo(this);
			uid = Storage.get(RegisterAndLoginActivity.this, "uid");
			if (account != null && password != null) {
				phoneEt.setText(account);
				passWordEt.setText(password);
			}
			forgetPasswortRelayout = (RelativeLayout) findViewById(R.id.forget_password_relayout);

			// The handler is created here on the thread running onCreate, so messages posted from
			// the ShareSDK callbacks are handled by handleMessage on that thread.
			handler = new Handler(this);

			findViewById(R.id.tvWeixin).setOnClickListener(this);
			findViewById(R.id.tvWeibo).setOnClickListener(this);
			findViewById(R.id.tvQq).setOnClickListener(this);
			top = (RelativeLayout) findViewById(R.id.top);
		}
	}

	/**
	 * Returns true only when both fields hold at least one character; otherwise it shows a toast
	 * naming the empty field, and onClick sends no request.
	 */
	public boolean verification() {

		boolean isOK = false;
		if (phoneEt.length() < 1) {
			showToast("用户名不能为空");
		} else if (passWordEt.length() < 1) {
			showToast("密码不能为空");

		} else {
			isOK = true;
		}
		return isOK;
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored user means a login has already completed, so the login screen closes itself on
		// return.
		if (DataCenter.getInstance().getUserInfo(this) != null) {
			finish();
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		case R.id.forget_password_relayout:
			IntentUtil.go2Activity(this, ForgetPasswordActivity.class, null);
			break;

		case R.id.login_bt:
			if (verification()) {
				showLoadingDialog();
				// The loading dialog opens before the request; the answer arrives in loadData with
				// what equal to LOGINTYPE.
				Api.create().login(
						RegisterAndLoginActivity.this,
						phoneEt.getText().toString(),
						passWordEt.getText().toString(), LOGINTYPE);

			}

			break;

		case R.id.register_bt:
			IntentUtil.go2Activity(this, RegisterActivity.class, null);
			break;
		case R.id.tvWeixin:
			// 微信登录
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);

			break;

		case R.id.tvQq:

			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			authorize(qzone);
			break;

		case R.id.tvWeibo:
			// 新浪登录
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);

			break;

		case R.id.clear_pwd:

			Log.d("mmc", "点击");
			passWordEt.setText("");
			break;

		default:
			break;
		}

	}

	/**
	 * 当前登录用户的uid
	 */
	private String uid;

	public interface NewUserLoginAndRegisterListener {
		void newUser(String uid);

	}

	public NewUserLoginAndRegisterListener listener;

	public void setNewUser(NewUserLoginAndRegisterListener listener) {
		this.listener = listener;
	}

	/**
	 * 其他登录
	 * 
	 * @param plat
	 */

	private void authorize(Platform plat) {
		// Registers this activity for the platform callbacks; showUser(null) then asks ShareSDK
		// for the current user's profile, authorizing first when needed, and the outcome reaches
		// onComplete, onError or onCancel with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);

		switch (what) {
		case 1:
			setNewUser(new MainActivity());
			if (o != null) {

				if (what == LOGINTYPE) {

					Log.d("mmc", "----login:" + o.getMsg());
					// The cast relies on the login call delivering a LoginResponse for this code.
					LoginResponse response = (LoginResponse) o;
					user = response.getData();

					// The old user data is deleted before the new user is saved, so the previous
					// login's data is replaced.
					DataCenter.getInstance().deleteUserInfo(this);
					DataCenter.getInstance()
							.saveUserInfo(this, user);
					getApp().login(response.getData());

					// The typed credentials and the uid go to Storage; initView reads account and
					// password back to prefill the form next time.
					Storage.save(this, "account", phoneEt
							.getText().toString());
					Storage.save(this, "password", passWordEt
							.getText().toString());
					Storage.save(this, "uid", user.getUid());

					// A mobile of "" sends the user to BangdingMobile with the stored user in the
					// bundle; any other value, including null, counts as bound and returns
					// RESULT_OK to the caller.
					if (!"".equals(user.getMobile())) {

						Intent intent = new Intent(this,
								MainActivity.class);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {

						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"user",
								DataCenter
										.getInstance()
										.getUserInfo(
												RegisterAndLoginActivity.this));
						showToast("您还没有绑定手机，请先绑定手机！");
						IntentUtil.go2Activity(RegisterAndLoginActivity.this,
								BangdingMobile.class, bundle);
						finish();
					}

				}
			} else {
				showToast("登陆失败！");

			}
			// This runs after either branch above, and also when o is null, as long as user was
			// set earlier, for example from DataCenter in initView.
			if (listener != null && user != null) {
				listener.newUser(user.getUid());
			}

			break;

		case 3:

			// Answer to thirdPartyLogin from getData. Unlike case 1, it opens MainActivity
			// directly, with no mobile check and nothing written to Storage.
			if (o == null) {
				showToast("登陆失败！");
				break;
			}
			final LoginResponse loginResponse = (LoginResponse) o;
			user = loginResponse.getData();
			DataCenter.getInstance()
					.deleteUserInfo(this);
			DataCenter.getInstance()
					.saveUserInfo(this, user);
			getApp().login(loginResponse.getData());
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 重写按键监听函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断用户点击的是否为返回键
		if (keyCode == event.KEYCODE_BACK) {

			// Back closes the screen with the animation from finish(); the key is still passed on
			// to the superclass afterwards.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 授权处理handler
	@Override
	public boolean handleMessage(Message msg) {
		Toast msgToast;
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			msgToast = Toast.makeText(this, R.string.auth_cancel,
					Toast.LENGTH_SHORT);
			msgToast.show();
			// 取消授权
			break;

		case MSG_AUTH_ERROR:
			msgToast = Toast.makeText(this, R.string.auth_error,
					Toast.LENGTH_SHORT);
			msgToast.show();
			// 授权失败
			break;

		case MSG_AUTH_COMPLETE:

			Log.d("mmc", "----授权成功");
			msgToast = Toast.makeText(this, R.string.auth_complete,
					Toast.LENGTH_SHORT);
			msgToast.show();
			// objs is the two-element array built in onComplete: [0] is the platform name and [1]
			// is the result map with the keys added there.
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			entity = new UserThirdLoginEntity();

			// The "falg" key holds the PlatformDb platform name put in by onComplete. The branches
			// differ only in where the city comes from: QZone uses "province", SinaWeibo uses
			// "location", and any other platform sets no city.
			if (res.get("falg").equals("QZone")) {// QQ登录

				entity.setId(res.get("userId").toString());
				entity.setPlatform(res.get("platformName").toString());
				entity.setNickname(res.get("userName").toString());
				entity.setPortrait(res.get("userIcon").toString());

				// Gender is mapped from the platform's "m" or "f" to "1" or "2"; anything else,
				// including null, becomes "0".
				if ("m".equals(res.get("userGender"))) {
					entity.setGendre("1");
				} else if ("f".equals(res.get("userGender"))) {
					entity.setGendre("2");
				} else {
					entity.setGendre("0");
				}

				entity.setCity(res.get("province").toString());

			} else if (res.get("falg").equals("SinaWeibo")) {// 新浪ID

				entity.setId(res.get("userId").toString());
				entity.setPlatform(res.get("platformName").toString());
				entity.setNickname(res.get("userName").toString());
				entity.setPortrait(res.get("userIcon").toString());

				if ("m".equals(res.get("userGender"))) {
					entity.setGendre("1");
				} else if ("f".equals(res.get("userGender"))) {
					entity.setGendre("2");
				} else {
					entity.setGendre("0");
				}

				entity.setCity(res.get("location").toString());

			} else {

				entity.setId(res.get("userId").toString());
				entity.setPlatform(res.get("platformName").toString());
				entity.setNickname(res.get("userName").toString());
				entity.setPortrait(res.get("userIcon").toString());

				if ("m".equals(res.get("userGender"))) {
					entity.setGendre("1");
				} else if ("f".equals(res.get("userGender"))) {
					entity.setGendre("2");
				} else {
					entity.setGendre("0");
				}
			}

			// getData sends the filled entity, and its answer returns to loadData as case 3.
			getData();
			break;
		}

		// Returning false lets Handler.handleMessage also run after this callback.
		return false;
	}

	private void getData() {

		Api.create().thirdPartyLogin(this, entity, 3);
	}

	private UserThirdLoginEntity entity;

	// 第三方登录回调
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// Only the user-info action started by showUser in authorize is handled. The PlatformDb
		// values are copied into res under fixed keys so handleMessage can read them by name.
		if (action == Platform.ACTION_USER_INFOR) {

			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			res.put("falg", platform.getDb().getPlatformNname());

			PlatformDb db = platform.getDb();// 获取数平台数据DB

			// 通过DB获取各种数据
			String newId = db.getUserId();
			String userName = db.getUserName();
			String gendre = db.getUserGender();
			String portrait = db.getUserIcon();

			String platformName = db.getPlatformNname();
			String token = db.getToken();
			long expireTime = db.getExpiresTime();
			String expi = db.getExpiresIn();
			res.put("userId", newId);
			res.put("userName", userName);
			res.put("userGender", gendre);
			res.put("userIcon", portrait);

			res.put("platformName", platformName);
			res.put("token", token);

			Object[] arr = new Object[2];
			arr[0] = platform.getName();
			arr[1] = res;
			msg.obj = arr;
			// Posting to handler moves the rest of the flow, including toasts and the network
			// call, onto the handler's thread.
			handler.sendMessage(msg);
			
			
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

		// Errors and cancels only produce a toast through handler; no login request is made.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
			Log.d("mmc", "----error");

		}
		t.printStackTrace();

	}

	@Override
	public void onCancel(Platform platform, int action) {

		if (action == Platform.ACTION_USER_INFOR) {

			Log.d("mmc", "----cencle");

			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}

	}
	
	/**
	 * Every close of this screen, including those in loadData and onKeyDown, plays the push_left
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	
	/**
	 * onStart时改变换肤
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		// The skin code from Storage picks the header colour: "1" gives orange, "2" dark blue and
		// "0" menu_color; an empty or any other value keeps the layout's own colour.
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
