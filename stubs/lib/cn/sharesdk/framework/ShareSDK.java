// Stand-in for ShareSDK (cn.sharesdk): a sign-in and share service; nothing leaves the device. Only the
// members yibo calls, plus setTestOutcome, which picks how every later request ends (default: complete).
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

public class ShareSDK {

	public static final int OUTCOME_COMPLETE = 0;
	public static final int OUTCOME_ERROR = 1;
	public static final int OUTCOME_CANCEL = 2;

	private static final List<String> NAMES = Arrays.asList(SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME,
			QZone.NAME, ShortMessage.NAME, Email.NAME, YixinMoments.NAME);

	private static Context sContext;
	private static int sOutcome = OUTCOME_COMPLETE;

	/** How share, showUser and authorize end from now on: OUTCOME_COMPLETE, OUTCOME_ERROR or OUTCOME_CANCEL. */
	public static void setTestOutcome(int outcome) {
		sOutcome = outcome;
	}

	static int getOutcome() {
		return sOutcome;
	}

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void removeCookieOnAuthorize(boolean remove) {
		// sign-in keeps no web cookies here
	}

	public static Platform getPlatform(Context context, String name) {
		initSDK(context);
		return getPlatform(name);
	}

	/** A platform by its NAME, or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (sContext == null) {
			throw new IllegalStateException("ShareSDK.initSDK was not called");
		}
		return NAMES.contains(name) ? new Platform(sContext, name) : null;
	}
}
