/*
 * Shows a dialog of three sign-in platforms, then asks the chosen ShareSDK platform for the user's
 * profile with SSO off. When the profile arrives, the platform's stored account fields are added
 * to the result map, which goes to the listener's onSignin. If onSignin returns true, a UserInfo
 * then goes to onSignUp. Errors and cancels only show a toast.
 */
package cn.norbedor.yibo.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.norbedor.yibo.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 第三方登录：选择平台，授权取得用户资料后回调 OnLoginListener.onSignin；
 * onSignin 返回 true 时再以平台资料回调 onSignUp
 */
public class ThirdPartyLogin {

	/**
	 * NAMES and PLATFORMS are parallel arrays: the dialog index picks the platform at the same
	 * position.
	 */
	private static final String[] NAMES = { "微信", "新浪微博", "QQ" };
	private static final String[] PLATFORMS = { Wechat.NAME, SinaWeibo.NAME, QZone.NAME };

	private OnLoginListener signupListener;

	public void setOnLoginListener(OnLoginListener l) {
		this.signupListener = l;
	}

	public void show(final Context context) {
		// The SDK is initialized here, before getPlatform is called in the click handler.
		ShareSDK.initSDK(context);
		new AlertDialog.Builder(context).setTitle("选择登录方式")
				.setItems(NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						authorize(context, ShareSDK.getPlatform(PLATFORMS[which]));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void authorize(final Context context, Platform plat) {
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// Only profile results are handled. With no listener set, the result is dropped.
				if (action != Platform.ACTION_USER_INFOR || signupListener == null) {
					return;
				}
				// 与 RegisterAndLoginActivity 相同的键
				PlatformDb db = platform.getDb();
				// "falg" and "platformName" both hold the platform name. These entries are added
				// to the SDK's own result map.
				res.put("falg", db.getPlatformNname());
				res.put("userId", db.getUserId());
				res.put("userName", db.getUserName());
				res.put("userGender", db.getUserGender());
				res.put("userIcon", db.getUserIcon());
				res.put("platformName", db.getPlatformNname());
				res.put("token", db.getToken());
				if (signupListener.onSignin(platform.getName(), res)) {
					signupListener.onSignUp(new UserInfo(db.getUserName(), db.getUserIcon(),
							db.getUserGender()));
				}
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			}
		});
		// 关闭SSO授权
		plat.SSOSetting(false);
		// The listener must be set before this call, because the outcome arrives only through it.
		plat.showUser(null);
	}
}
