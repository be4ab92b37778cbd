/*
 * Runs the app's main screen: a sliding menu sits behind a swappable content fragment, and the
 * menu header shows the logged-in user's avatar, name, scores and sign-in state. onCreate builds
 * the menu, fires Api requests, starts repeating location updates and asks the server for updates.
 * Each request carries a request code, and loadData switches on those same codes to update the
 * header. The user field is re-read from DataCenter in several places, and menu clicks use it to
 * choose between switching fragments and opening the login screen. The static sign and uid fields,
 * set by the listener callbacks at the end, tell the next onResume or menu open what to refresh. A
 * forced update shows a popup whose downloaded package is installed only if its signatures match
 * the installed app's.
 */
package cn.norbedor.yibo.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.net.HttpManager;
import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.BasicInfo;
import cn.norbedor.yibo.entity.MyScoreEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.AutoLoginResponse;
import cn.norbedor.yibo.entity.json.CheckUserStatusRespose;
import cn.norbedor.yibo.entity.json.LoginResponse;
import cn.norbedor.yibo.entity.json.MyScoreResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.StarImgResponse;
import cn.norbedor.yibo.entity.json.UpdataInfoResponse;
import cn.norbedor.yibo.util.ActivityManager;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.RoundImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Arrays;

/**
 * Implements the login, register and settings-exit listener interfaces; each callback only records
 * state in the static sign and uid fields, and the refresh happens later in onResume or when the
 * menu opens.
 */
public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener, AMapLocationListener,
		RegisterAndLoginActivity.NewUserLoginAndRegisterListener,
		RegisterActivity.RegisterListener,
		SettingsFragment.ExitListener {
	// ***用户-登录用户信息封装
	BasicInfo basicInfo;
	private PendingIntent mPendingIntent;

	/** 侧边滑动的布局文件 */
	public static SlidingMenu sm;
	/** fragment显示的控制 */
	private Fragment mContent;

	/**
	 * Request codes: the last argument of each Api call and the value loadData switches on. The
	 * literals 8 (install count), 11 (splash image) and 12 (push token) share this space, so a new
	 * code must not reuse any of them.
	 */
	protected static final int SUCCESS = 1;
	protected static final int FAILED = 2;
	protected static final int ERROR = 3;
	private static final int SIGN_IN = 4;
	private static final int CHECK_USER_STATUS = 5;
	private static final int CHECK_UPDDATE = 6;
	private static final int IS_SIGN = 7;
	private static final int EXIT = 10;
	private static final int LOGIN = 11;
	private static final int REGISTER = 12;
	private static final int MY_SCORE = 15;// 获取我的积分信息
	private static final int USERINFO = 22;

	/**
	 * Storage key for the cached splash image; the value saved under it is the local file path,
	 * not the remote address.
	 */
	private final String SPLASH_URL = "SPLASHURL";
	// 菜单相关控件

	private RoundImageView headImg; // 用户头像
	/**
	 * Class-wide event flag: 11 after newUser, 12 after registerNewUser, 10 after exit. onResume
	 * re-requests user info for 11 or 12, and opening the menu resets the sign-in label for 10.
	 */
	public static int sign = 0;
	/** 用户姓名 */
	private TextView userNameTxt;
	/** 总积分 */
	private TextView sumScoreTxt;
	/** 今日积分 */
	private TextView today_score_txt;
	/** 点击 登录注册 部分的LinearLayout */
	private LinearLayout loginLayout;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint, and a second press within 2000 ms exits.
	 */
	private long mExitTime;

	// 模块名-从storage中取
	private String module;
	/** 启动页 广告位地址 */
	public static String photo_sharing = null;
	/** 域名+ip */
	public static String domain = null;

	private TextView textview;
	/**
	 * Read from the launching intent in onCreate and false when the extra is absent; being static,
	 * it holds the value from the most recently created MainActivity.
	 */
	public static boolean isAdv;

	private String apkurl;
	/**
	 * Cached logged-in user, where null means logged out. It is reloaded from DataCenter in inti,
	 * bingdingUser and onResume, and the navigation methods check it to decide between opening a
	 * screen and calling goLogin.
	 */
	private User user;
	private TextView tv_update_pro;
	private RelativeLayout unLoginLayout;
	private TextView menu_signin;
	private Button bt_yes, bt_no;
	private LinearLayout ll_menu_get_detail;
	boolean flagSing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlidingActionBarEnabled(true);
		isAdv = getIntent().getBooleanExtra("isAdv", false);

		// 友盟更新检测
		UmengUpdateAgent.setDefault();
		// Later calls override earlier ones: auto popup is set false and then true, so the library
		// still shows its own prompt.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setDeltaUpdate(false);
		// Starts the library's own update check; checkUpdate below separately asks the app server,
		// and only that response can raise the forced-update popup.
		UmengUpdateAgent.update(this);

		// initSlidingMenu sets the content and behind layouts first, so the findViewById calls in
		// inti run after those views are set; getData and bingdingUser then rely on the user and
		// views that inti assigned.
		initSlidingMenu(savedInstanceState);
		inti();
		getData();
		bingdingUser();
		initMap();
		checkUpdate();
		// 设置推送
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Push defaults to true, so the push service is registered unless the preference was saved
		// as false.
		boolean push = sharedPreferences.getBoolean("Push", true);
		if (push) {
			bangdingXG();
		}

	}

	/**
	 * Sends the app server's update request under CHECK_UPDDATE; loadData compares the returned
	 * version with the installed one and may show the forced-update popup.
	 */
	private void checkUpdate() {
		Log.d("kkkkkkk",
				"=================initMap--------------------------");
		// 请求自动更新接口
		Api.create().getUpdateInfo(this, "ANDROID", CHECK_UPDDATE);
		
	}

	/**
	 * Registers with the push service. On success, if a user is stored, it sends data.toString()
	 * as that uid's push token with code 12. Failure is ignored. This class calls it only from
	 * onCreate, so the token is sent only for a user who was already stored at that point.
	 */
	public void bangdingXG() {
		XGPushManager.registerPush(this, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				User loginUser = DataCenter.getInstance().getUserInfo(
						MainActivity.this);
				if (loginUser != null) {
					Api.create().setPushToken(MainActivity.this,
							loginUser.getUid(), data.toString(),
							12);
				}
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {

			}
		});
	}

	/**
	 * For a stored user, requests user info (USERINFO) and sign state (IS_SIGN). It then binds the
	 * menu header views and reports the install count with the Wi-Fi MAC under code 8.
	 */
	public void inti() {

		Log.d("kkkkkkk",
				"=================inti--------------------------");
		user = DataCenter.getInstance().getUserInfo(MainActivity.this);
		if (user != null) {
			Api.create().getUserInfo(this, user.getUid(),
					USERINFO);
		}
		loginLayout = (LinearLayout) findViewById(R.id.id_menu_login_head_ll);
		userNameTxt = (TextView) findViewById(R.id.id_menu_username_tv);
		sumScoreTxt = (TextView) findViewById(R.id.id_menu_sum_score_tv);
		headImg = (RoundImageView) findViewById(R.id.id_menu_round_head_img);
		menu_signin = (TextView) findViewById(R.id.sign_tv);
		today_score_txt = (TextView) findViewById(R.id.id_menu_today_earning_tv);

		if (user == null) {
			// Logged out: there is no uid to query, so the unsigned label is set directly.
			menu_signin.setText("一键签到");
		} else {
			Api.create().isSign(this, user.getUid(), "1", IS_SIGN);

		}

		// 获取手机屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		Api.create().getInstallNums(this, getMac(), 8);

	}

	String macAddress = null;
	String ip = null;

	/**
	 * Returns the Wi-Fi MAC from the current connection info and caches it in macAddress. When the
	 * Wi-Fi service or its connection info is null, the field keeps its previous value, which is
	 * null on the first call.
	 */
	public String getMac() {

		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != info) {

			macAddress = info.getMacAddress();

		}
		System.out.println("mac:" + macAddress);
		return macAddress;
	}

	public void setonLogin() {
	}

	/**
	 * 初始化侧边滑动
	 * 
	 * @param savedInstanceState
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {

		Log.d("kkkkkkk",
				"=================initSlidingMenu--------------------------");
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");

		// Falls back to a new HomeFragment. The fragment actually committed below is chosen from
		// the intent, not from mContent.
		if (mContent == null)
			mContent = new HomeFragment();
		// Must come before the transactions below so that R.id.content_frame exists in the layout.
		setContentView(R.layout.layout_main);

		// With "class" set to anything other than "myCenter" or "famouserTask" no content fragment
		// is committed here.
		if (getIntent().getStringExtra("class") != null) {
			if (getIntent().getStringExtra("class").equals("myCenter")) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new MyCenterFragment())
						.commit();
			} else if (getIntent().getStringExtra("class").equals("famouserTask")) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new FamouserTaskFragment())
						.commit();
			}
		} else {
			// With no "class" extra, the content starts on the home page.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new HomeFragment()).commit();
		}

		// set the Below View
		setBehindContentView(R.layout.menu_frame_new);
		// The menu side always shows MenuFragment; setBehindContentView must run first so that
		// R.id.menu_frame exists.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment()).commit();

		// customize the SlidingMenu
		sm = getSlidingMenu();

		// 设置滑动菜单视图的宽度
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setFadeEnabled(false);

		// 设置滑动菜单背景
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, halving the memory taken by the large menu
		// background. The purgeable and input-shareable flags let older platforms drop the pixel
		// data and decode it again.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bm = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.menu_background_new), null, opt);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
		sm.setBackgroundDrawable(bd);
		// Every open schedules a refresh 560 ms later on a main-thread Handler: it rebinds the
		// user and re-requests scores, then applies the stored skin and the sign-in label reset.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// 侧滑菜单打开的回调函数

				new Handler().postDelayed(new Runnable() {
					public void run() {
						bingdingUser();
						getData();
						System.out.println("======OnOpenListener=="
								+ System.currentTimeMillis());
					}
				}, 560);

				// Skin "1" selects menu_bg, while "2" and "0" select menu_background; an empty
				// value or any other value keeps the current background.
				String type = Storage.get(MainActivity.this, "skin");
				if (!TextUtils.isEmpty(type)) {
					if (type.equals("1")) {
						sm.setBackgroundImage(R.drawable.menu_bg);
					} else if (type.equals("2")) {
						sm.setBackgroundImage(R.drawable.menu_background);
					} else if (type.equals("0")) {
						sm.setBackgroundImage(R.drawable.menu_background);
					}

				}

				// After a settings exit (sign == 10), the header shows the unsigned label again.
				if (sign == 10) {
					menu_signin.setText("一键签到");
				}
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds nothing to the bundle beyond the default state.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops and releases the location client, then nulls it so this block runs only once.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		super.onDestroy();
	}

	/**
	 * 切换显示fragment
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		// showContent is posted, so the menu closes after this method returns rather than inside
		// the click that called it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		});

		// mContent tracks the last fragment switched to; each call builds a new fade transaction
		// that replaces the content frame.
		mContent = fragment;
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.content_frame, fragment).commit();
	}

	@Override
	protected void onResume() {
		System.out.println("onresume+time" + System.currentTimeMillis());
		// Posted so the work runs after onResume and super.onResume have returned.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// 判断是否有新用户登录回来
				if (user != null) {
					// Codes 11 (newUser) and 12 (registerNewUser) both re-request user info, so
					// the USERINFO case in loadData updates the sign-in label.
					if (sign == 11) {
						Api.create().getUserInfo(MainActivity.this,
								user.getUid(), USERINFO);

					}
					if (sign == 12) {
						Api.create().getUserInfo(MainActivity.this,
								user.getUid(), USERINFO);
					}
				}

				// 友盟统计sdk
				MobclickAgent.onResume(MainActivity.this);
				bingdingUser();

				// 首页展示判断
				module = Storage.get(MainActivity.this, "module");

				// user获取
				user = DataCenter.getInstance().getUserInfo(MainActivity.this);
				if (user != null) {
					Api.create().getMyScore(MainActivity.this, user.getUid(),
							MY_SCORE);
				}
			}
		});

		// Forces portrait on every resume; the request is only issued when the current orientation
		// differs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Dispatches menu clicks by view id; the history and earnings items both go to
		// gotoHistory.
		switch (v.getId()) {

		case R.id.id_menu_login_head_ll:
			// 我的头像部分，是登录状态点击跳转到我的中心
			gotoMyCenter();
			break;
		case R.id.id_menu_history_earning_ll:

			gotoHistory();
			break;
		// 首页
		case R.id.id_menu_home_ll: {
			gotoHome();
		}
			break;
		// 任务
		case R.id.id_menu_earnings_ll: {
			gotoHistory();
		}
			break;
		// 钱包
		case R.id.id_menu_wallet_ll: {
			gotoWallet();
		}
			break;
		// 邀请大师
		case R.id.id_menu_master: {
			gotoMaster();
		}
			break;
		// 设置
		case R.id.id_menu_setting_ll: {
			gotoSetting();
		}
			break;
		// 一键签到
		case R.id.id_menu_signin_ll: {
			gotoSignin();
		}
			break;

		default:
			break;
		}
	}

	/**
	 * 去向任务历史界面
	 */
	private void gotoHistory() {
		// Shared pattern of the goto methods: a screen that needs an account first checks user. If
		// the stored "module" value says the screen is already shown ("13" here), the menu is only
		// toggled; otherwise a new fragment replaces the content.
		if (user != null) {
			module = Storage.get(MainActivity.this, "module");
			if ("13".equals(module)) {
				sm.toggle();
			} else {
				switchContent(new HistoryListFragment());
			}
		} else {
			goLogin();
		}
	}

	/**
	 * 去向设置界面
	 */
	private void gotoSetting() {
		// 刷新界面判断
		module = Storage.get(MainActivity.this, "module");
		// Settings needs no login; module "1" means it is already shown.
		if ("1".equals(module)) {
			sm.toggle();
		} else {
			switchContent(new SettingsFragment());
		}
	}

	/**
	 * 去向钱包界面
	 */
	private void gotoWallet() {
		if (user != null) {
			// 刷新界面判断
			module = Storage.get(MainActivity.this, "module");
			// Module "5" means the wallet is already shown.
			if ("5".equals(module)) {

				sm.toggle();
			} else {
				switchContent(new MoneyFragment_new());
			}

		} else {
			goLogin();
		}
	}

	/**
	 * 去向邀请大师界面
	 */
	private void gotoMaster() {
		if (user != null) {
			// 刷新界面判断
			module = Storage.get(MainActivity.this, "module");
			// Module "6" means the invitation screen is already shown.
			if ("6".equals(module)) {

				sm.toggle();
			} else {
				switchContent(new InvitationFragment());
			}

		} else {
			goLogin();
		}
	}

	/**
	 * 签到
	 */
	private void gotoSignin() {
		// Sends the sign-in request under SIGN_IN; loadData sets the label from the response code.
		if (user != null) {
			Api.create().signIn(MainActivity.this, user.getUid(),
					SIGN_IN);
		} else {
			goLogin();
		}
	}

	/**
	 * 去向首页界面
	 */
	private void gotoHome() {
		// 刷新界面判断
		module = Storage.get(MainActivity.this, "module");
		// Module "4" means home is already shown.
		if ("4".equals(module)) {
			sm.toggle();
		} else {
			switchContent(new HomeFragment());
		}
	}

	/**
	 * 去向我的中心界面
	 */
	private void gotoMyCenter() {
		if (user != null) {
			// 刷新界面判断
			module = Storage.get(MainActivity.this, "module");
			Log.d("mmc", "----module:" + module);
			// Module "2" means my center is already shown.
			if ("2".equals(module)) {

				sm.toggle();
			} else {
				Log.d("mmc", "----else");
				switchContent(new MyCenterFragment());
			}

		} else {
			goLogin();
		}

	}

	private void goLogin() {
		// 去向登陆注册界面
		Intent intent = new Intent(MainActivity.this,
				RegisterAndLoginActivity.class);
		// Request code 0 makes onActivityResult rebind the user and reload scores.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 登陆返回
		case 0:
			// Runs for any result code, including a cancel; bingdingUser reloads user from
			// DataCenter first, so getData then sees a freshly stored login.
			bingdingUser();
			// 重新获取积分
			getData();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取积分数据
	 */
	private void getData() {
		Log.d("kkkkkkk",
				"=================getData--------------------------");
		// No request is made when logged out; the header keeps the zeros that bingdingUser set.
		if (user != null) {

			Log.d("kkkkkkk",
					"=================getData--------------null------------");
			Api.create()
					.getMyScore(MainActivity.this, user.getUid(), MY_SCORE);

		}
	}

	/**
	 * 刷新界面
	 */
	public void loadData(int what, Response response) {
		// A null response is ignored for every code. Each case casts response to the type its
		// request returns, so a code must only ever be paired with that response type.
		if (response != null)
			switch (what) {
			case SUCCESS:
				// Stores the auto-login data in basicInfo; bingdingUser itself reads from
				// DataCenter, not from basicInfo.
				AutoLoginResponse loginR = (AutoLoginResponse) response;
				basicInfo = loginR.getData();
				bingdingUser();
				break;

			case FAILED:
				break;
			case ERROR:
				break;
			case SIGN_IN:
				Response mResponse = response;
				// Code 1 means signed in, and any other code shows the unsigned label; both
				// branches toast the server message.
				if (mResponse.getCode() == 1) {
					menu_signin.setText("已  签  到");
					Toast.makeText(MainActivity.this, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					menu_signin.setText("一键签到");
					Toast.makeText(MainActivity.this, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CHECK_USER_STATUS:
				CheckUserStatusRespose cusr = (CheckUserStatusRespose) response;
				// The && short-circuits, so getDate() is only read when the code is 1. A forbidden
				// account is deleted from DataCenter, and bingdingUser then finds no user and
				// resets the header to the logged-out state.
				if (cusr.getCode() == 1
						&& cusr.getDate().getIs_forbidden().equals("1")) {
					DataCenter.getInstance().deleteUserInfo(this);
					Toast.makeText(this, "抱歉！你的账号已被禁用，请联系客服！",
							Toast.LENGTH_LONG).show();
					bingdingUser();
				}
				break;
			case CHECK_UPDDATE:
				UpdataInfoResponse uir = (UpdataInfoResponse) response;
				Log.d("mmc",
						"=========================:" + response.getMsg()
								+ response.getCode());
				if (uir.getData() != null) {
					String sVerson = uir.getData().getVersion();
					String lVerson = getVersionName();
					Log.d("mmc", "+++++++++++++:" + sVerson + "---" + lVerson
							+ "!!!" + uir.getData().getMust_update());
					apkurl = uir.getData().getLink();
					Log.d("mmc", "----定apkurl:" + uir.getData().getLink());
					mess = uir.getData().getMess();

					System.out.println("s:" + sVerson + " l:" + lVerson
							+ " is:" + uir.getData().getMust_update()
							+ uir.getData().getMess());
					System.out.println("updateResponse.getData().getVersion()=="
							+ uir.getData().getVersion());
					System.out.println("getVersionName()========="
							+ getVersionName());
					System.out.println("getMust_update()========="
							+ uir.getData().getMust_update());

					// Published through static fields for other classes; each update response
					// overwrites them.
					photo_sharing = uir.getData().getPhoto_sharing();
					domain = uir.getData().getDomain();
					Log.d("kkkkkkk", uir.getData().getPhoto_sharing()
							+ "-------55555-------" + uir.getData().getDomain());
					// 比较两个版本的差异，若有强制升级则执行升级
					String sVersionNum = sVerson.replace(".", "");
					String lVersionNum = lVerson.replace(".", "");
					Log.d("kkkkkkk", sVersionNum + "...............");
					Log.d("kkkkkkk", lVersionNum + "---------------");
					// Versions are compared part by part on their leading digits; a missing or
					// non-numeric part counts as 0.
					if (compareVersion(sVerson, lVerson) > 0) {
						// Only a newer server version flagged must_update "1" shows the blocking
						// popup; a newer optional version changes nothing here. Example: server
						// "1.10" against local "1.9" compares 10 against 9, so the server version
						// counts as newer.
						if (uir.getData().getMust_update().equals("1")) {
							isUpdate = true;
							showSucPop();
						}
					}
				}
				break;
			case MY_SCORE:
				MyScoreResponse scoreResponse = (MyScoreResponse) response;
				System.out.println("======MY_SCORE======="
						+ scoreResponse.getMsg());

				// Without score data, the header falls back to the cached user's score fields;
				// MY_SCORE is only requested while user is non-null.
				if (scoreResponse.getData() != null) {
					MyScoreEntity scoreEntity = scoreResponse.getData();
					System.out.println("======scoreEntity=======" + scoreEntity);
					sumScoreTxt.setText(scoreEntity.getScore());
					today_score_txt.setText(scoreEntity.getToday_score());
				} else {
					sumScoreTxt.setText(user.getScore());
					today_score_txt.setText(user.getToday_score());
				}
				break;

			// 启动页图片
			case 11:
				// Code 11 is the splash-image request; the string form of its data is used as the
				// download address.
				StarImgResponse starImgResponse = (StarImgResponse) response;
				loadSplashInBackground(starImgResponse.getData().toString());

				break;
			// 用户信息中的签到状态
			case USERINFO:
				LoginResponse userInfoResposne = (LoginResponse) response;
				String isSigin = null;
				// Missing data and any is_signin other than "1" both show the unsigned label.
				if (userInfoResposne.getData() != null) {
					isSigin = userInfoResposne.getData().getIs_signin();
				}
				if ("1".equals(isSigin)) {
					menu_signin.setText("已  签  到");
				} else {
					menu_signin.setText("一键签到");
				}
				break;

			default:
				break;
			}

	}

	/**
	 * 后台缓存启动页图片
	 */
	private void loadSplashInBackground(final String url) {
		// Deletes any earlier cached file at the same path before downloading, and saves the path
		// under SPLASH_URL only after the download succeeds.
		String path = BitmapCommonUtils.getDiskCacheDir(this, "");
		final String name = path + "/splash";
		File file = new File(name);
		if (file.exists()) {
			file.delete();
		}

		Api.create().download(url, name, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				Storage.save(MainActivity.this, SPLASH_URL, name);

				super.onSuccess(t);
			}
		});
	}

	/**
	 * Re-reads the stored user and fills the header. When logged in, it loads the avatar
	 * (placeholder while loading or on failure), sets the nickname if present and requests the
	 * account status (CHECK_USER_STATUS); scores come separately from MY_SCORE. When logged out,
	 * it resets the avatar, the name and both scores.
	 */
	private void bingdingUser() {
		Log.d("kkkkkkk",
				"=================bingdingUser--------------------------");
		// user获取
		user = DataCenter.getInstance().getUserInfo(this);
		System.out.println("user=========" + user);
		if (user != null) {
			Log.d("kkkkkkk",
					"=================bingdingUser-----------------------null---");
			// 已登录，绑定
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.menu_user_head_logo)// 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.menu_user_head_logo)// 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(user.getHeard_url(),
					headImg, options);
			if (user.getNickname() != null) {
				userNameTxt.setText(user.getNickname().toString());
			}

			Api.create().getCheckUserStatus(this, user.getUid(),
					CHECK_USER_STATUS);

		} else {
			// 未登录，重设

			headImg.setImageResource(R.drawable.menu_user_head_logo);
			userNameTxt.setText("未登录");
			sumScoreTxt.setText("0");
			today_score_txt.setText("0");
		}
	}

	private String mess;

	/**
	 * Compares dot-separated versions part by part and returns the first nonzero difference,
	 * positive when a is newer. Example: "2.3.1" against "2.3" gives 2-2=0, then 3-3=0, then
	 * 1-0=1, so a is newer; "1.0" and "1" compare equal.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int diff = versionPart(pa, i) - versionPart(pb, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/**
	 * Keeps a part's leading digits by cutting from its first non-digit onward: "3beta" gives 3,
	 * while "rc1" and an index past the end both give 0. A digit run beyond int range makes
	 * parseInt throw NumberFormatException.
	 */
	private static int versionPart(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*$", "") : "";
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/**
	 * Returns "" if the lookup fails, which compareVersion reads as 0, so any server version with
	 * a nonzero part then counts as newer.
	 */
	private String getVersionName() {
		PackageManager pm = this.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm
					.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Yes shows the progress text, disables itself so the download cannot start twice, and calls
	 * downloadApp. No closes the popup and finishes every tracked activity, so declining a forced
	 * update leaves the app.
	 */
	private class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_yes:
				System.out.println("apkur2::" + apkurl);
				// 更新操作
				tv_update_pro.setVisibility(View.VISIBLE);
				bt_yes.setEnabled(false);
				System.out.println("isUpdate1:" + isUpdate);
				downloadApp();

				break;
			case R.id.bt_no:
				if (updatePop.isShowing()) {
					updatePop.dismiss();
				}

				ActivityManager.getInstance().popAllActivity();
				MainActivity.this.finish();
				break;
			default:
				break;
			}
		}

	}

	private PopupWindow updatePop;
	private boolean isUpdate = false;

	/**
	 * Requires mounted external storage and downloads to a fixed file path on it, reporting
	 * progress in tv_update_pro; without storage it only shows a toast.
	 */
	private void downloadApp() {
		// 下载地址
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			http = HttpManager.getInstance();
			http.download("http://" + apkurl, Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/YiBo3.apk", new AjaxCallBack<File>() {
				@Override
				public void onFailure(Throwable t, String strMsg) {
					t.printStackTrace();
					super.onFailure(t, strMsg);
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					tv_update_pro.setVisibility(View.VISIBLE);
					// The percent is computed in long arithmetic before the int cast: for example,
					// 2,500,000 of 10,000,000 bytes gives 25. A count of 0 makes the long division
					// throw ArithmeticException.
					int progress = (int) (100 * current / count);
					tv_update_pro.setText("下载进度：" + progress + "%");
				}

				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					// The package is installed only if it carries this app's package name and
					// matching signatures; otherwise the file is deleted and Yes is enabled again
					// for a retry.
					if (!isSignedLikeInstalledApp(t)) {
						t.delete();
						tv_update_pro.setText("更新包校验失败，请重试");
						bt_yes.setEnabled(true);
						return;
					}
					installAPK(t);
					// Once the installer is launched, the forced state is cleared, so the back key
					// no longer quits the app.
					isUpdate = false;
					updatePop.dismiss();
				}

				private void installAPK(File tt) {

					Intent intent = new Intent();
					// 执行动作
					intent.setAction(Intent.ACTION_VIEW);
					// 执行的数据类型
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					// Opens the system installer on the file through a file Uri with the APK MIME
					// type.
					intent.setDataAndType(Uri.fromFile(tt),
							"application/vnd.android.package-archive");
					startActivity(intent);

				}
			});

		} else {
			Toast.makeText(getApplicationContext(), "找不到sdcard",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false for a missing file, an unparsable archive, an archive with no signatures or
	 * one with a different package name. Arrays.equals compares the two signature arrays element
	 * by element, so both must hold the same signatures in the same order.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installedInfo.signatures,
					archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Only reached if this package's own info cannot be read, and treated as a mismatch.
			return false;
		}
	}

	/**
	 * Builds the full-screen forced-update popup with the server message (mess) as its text. It is
	 * not focusable and ignores outside touches, so key events stay with the activity and the back
	 * key reaches onKeyDown, which quits while isUpdate is set.
	 */
	private void showSucPop() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.update_warning_dialog, null);
		WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no = (Button) view.findViewById(R.id.bt_no);
		tv_update_pro = (TextView) view.findViewById(R.id.tv_update_pro);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(mess);
		bt_yes.setOnClickListener(new PopClick());
		bt_no.setOnClickListener(new PopClick());
		isUpdate = true;
		System.out.println("isUpdate1:" + isUpdate);
		updatePop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		updatePop.setBackgroundDrawable(new BitmapDrawable());
		updatePop.setOutsideTouchable(false);
		// popupwindow不获取焦点
		updatePop.setFocusable(false); 
		updatePop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/** 自动升级 */
	private HttpManager http;

	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient;
	private String fenceId;

	/**
	 * Requests high-accuracy fixes with address lookup, repeating every 7200 * 1000 ms (two
	 * hours), with mock locations disabled. The client is built on the application context, and
	 * fixes arrive in onLocationChanged because this activity is the listener; onDestroy stops the
	 * client.
	 */
	private void initMap() {
		Log.d("kkkkkkk",
				"=================initMap--------------------------");
		mlocationClient = new AMapLocationClient(this.getApplicationContext());

		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();

		// 设置为高精度定位模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 如果需要逆地址解析，需要设置为ture
		mLocationOption.setNeedAddress(true);

		// 设置是否只定位一次,默认为false--定位是否至少两次
		mLocationOption.setOnceLocation(false);

		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(7200 * 1000);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);

		// 设置定位监听
		mlocationClient.setLocationListener(this);

		// 启动定位
		mlocationClient.startLocation();
	}

	PopupWindow tipPopu;
	LatLng oldLatLng;
	private Double geoLat;
	private Double geoLng;
	private String current_city;

	/**
	 * Shows a full-screen focusable popup when the position moves more than 1000 m: confirm
	 * switches to a new HomeFragment, and quit just closes it. tipPopu holds the latest instance,
	 * and both buttons dismiss that one.
	 */
	private void showUpdateDailog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.update_location_dialog, null);
		Button quit_bt = (Button) view.findViewById(R.id.quit_bt);
		Button confirm_bt = (Button) view.findViewById(R.id.confirm_bt);

		quit_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});

		confirm_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至主页面刷新数据
				HomeFragment homeFragment = new HomeFragment();
				switchContent(homeFragment);
				tipPopu.dismiss();

			}
		});

		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		// The custom exit animation applies to every finish of this activity, including the exit
		// paths in onKeyDown and PopClick.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Puts a new HomeFragment back in the content frame.
	 */
	public void cancel() {
		switchContent(new HomeFragment());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果点击退出建
			System.out.println("isUpdate3:" + isUpdate);
			// During a forced update, back quits the whole app instead of just dismissing the
			// popup.
			if (isUpdate) {
				if (updatePop.isShowing()) {
					updatePop.dismiss();
				}
				ActivityManager.getInstance().popAllActivity();
				finish();
			} else {
				// Otherwise, back first closes an open menu; exiting then needs two presses within
				// 2000 ms and also stores changeFlag "0".
				if (sm.isMenuShowing())
					sm.showContent();
				else {
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
								.show();
						mExitTime = System.currentTimeMillis();
					} else {

						ActivityManager.getInstance().popAllActivity();
						Storage.saveAddress(getApplicationContext(),
								"changeFlag", "0");
						finish();
					}
				}
			}
			// The back key is always consumed, while other keys get the default handling.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A failed fix is only logged with its code and text, and a null location is ignored.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			
			geoLat = aMapLocation.getLatitude();
			geoLng = aMapLocation.getLongitude();
			current_city = aMapLocation.getCity();
			/**
			 * intent中old_LatLng为true(默认)时以本次定位作为起点，
			 * 否则取本地存储的经纬度作为起点。
			 */
			SharedPreferences preference = getSharedPreferences("oldLatLng",
					MODE_PRIVATE);
			// WelcomeAcitivity passes false once a fix is stored, so the distance is measured from
			// the last fix; without the extra each fix is its own starting point.
			if (getIntent().getBooleanExtra("old_LatLng", true) == true) {
				// With the default true, the start point is this fix itself, so the distance below
				// is 0 and no dialog can appear; isFirstUser is stored as false.
				preference.edit().putBoolean("isFirstUser", false).commit();
				oldLatLng = new LatLng(geoLat, geoLng);
			} else {
				// Otherwise, the start point is the lat/lon saved from the previous fix;
				// parseDouble throws if the stored text is not a number.
				double oldgeoLat = Double.parseDouble(Storage.getAddress(
						getApplicationContext(), "lat"));
				double oldgeoLng = Double.parseDouble(Storage.getAddress(
						getApplicationContext(), "lon"));
				oldLatLng = new LatLng(oldgeoLat, oldgeoLng);
			}

			LatLng newLatLng = new LatLng(geoLat, geoLng);

			float distance = AMapUtils.calculateLineDistance(oldLatLng,
					newLatLng);
			// Example: with a stored start, a fix 1500 m away toasts the distance and shows the
			// reload dialog, while a fix 800 m away does nothing.
			if (distance > 1000) {
				Toast.makeText(this, "位置移动大于1000米:" + distance,
						Toast.LENGTH_SHORT).show();
				System.out
						.println("============位置移动大于1000米================"
								+ distance);
				showUpdateDailog();
				oldLatLng = newLatLng;
			}

			// Every good fix is saved, so when old_LatLng is false the next fix is measured from
			// this one.
			Storage.saveAddress(getApplicationContext(), "lat", "" + geoLat);
			Storage.saveAddress(getApplicationContext(), "lon", "" + geoLng);
			System.out.println("===定位精度=======" + aMapLocation.getAccuracy());
			Storage.saveAddress(getApplicationContext(), "current_city",
					current_city);
			System.out.println("GGGGGGGGGGGGGGGGGGGGGGGGGG::" + geoLat + geoLng
					+ current_city);
			System.out.println("定位详情::" + aMapLocation.getLocationDetail() + ":"
					+ aMapLocation.getAddress() + ":"
					+ aMapLocation.getLocationType());
			System.out.println("GGGGGGGGGGGGGGGGGGGGGGGGGG::"
					+ aMapLocation.getDistrict() + ":" + aMapLocation.getRoad());

		} else if (aMapLocation != null) {
			String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
					+ aMapLocation.getErrorInfo();
			Log.e("AmapErr", errText);
		}

	}

	@Override
	public void newUser(String uid) {
		// A null uid changes nothing. Otherwise, the uid goes into the static field and sign 11
		// makes the next onResume refresh the user info.
		if (uid != null) {
			this.uid = uid;
			sign = 11;
		}
	}

	/**
	 * Static, so the this.uid assignments in newUser and registerNewUser set one class-wide value.
	 */
	public static String uid = null;

	@Override
	public void exit() {
		// sign 10 makes the next menu open reset the sign-in label.
		sign = 10;
	}

	@Override
	public void registerNewUser(String uid) {
		// Same as newUser, but with sign 12, which onResume handles in the same way.
		if (uid != null) {
			this.uid = uid;
			sign = 12;
		}

	}

	public static Bitmap bimap;

}
