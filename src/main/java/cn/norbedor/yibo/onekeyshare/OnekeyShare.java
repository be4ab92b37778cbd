/*
 * Share content lives in plain fields, and share() copies them into a fresh ShareParams each time
 * it runs. Because of that, fields set after show() but before a platform is picked in the dialog
 * still take effect. show() initializes ShareSDK and then either shares at once or waits for a
 * dialog pick. share() looks up the platform, lets the customize callback edit the params,
 * attaches the action listener and starts the share.
 */
package cn.norbedor.yibo.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

/**
 * 一键分享：设置分享内容后调用 show。设置了平台就直接分享到该平台，否则先弹出平台列表让用户选择。
 * 没有编辑页，setSilent 不影响流程。
 */
public class OnekeyShare {

	/**
	 * Must stay index-aligned with LABELS: a tap on LABELS[which] shares to PLATFORMS[which], so
	 * adding or reordering an entry in one array means doing the same in the other.
	 */
	private static final String[] PLATFORMS = { SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME,
			QQ.NAME, QZone.NAME, YixinMoments.NAME, ShortMessage.NAME, Email.NAME };
	private static final String[] LABELS = { "新浪微博", "微信好友", "微信朋友圈", "QQ", "QQ空间",
			"易信朋友圈", "短信", "邮件" };

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String imagePath;
	private String url;
	private String site;
	private String siteUrl;
	private String platform;
	/**
	 * 0 means no icon, in which case show() leaves the dialog icon unset.
	 */
	private int notifyIcon;
	private String notifyTitle;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** 图标和标题用在平台选择框上 */
	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		// Runs on both paths, before share() looks up any platform.
		ShareSDK.initSDK(context);
		// Any non-null name skips the dialog, even one ShareSDK does not know; share() then
		// reports it through the callback.
		if (platform != null) {
			share(platform);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (notifyTitle != null) {
			builder.setTitle(notifyTitle);
		}
		if (notifyIcon != 0) {
			builder.setIcon(notifyIcon);
		}
		builder.setItems(LABELS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				share(PLATFORMS[which]);
			}
		});
		builder.show();
	}

	private void share(String name) {
		Platform plat = ShareSDK.getPlatform(name);
		// An unknown name goes to callback.onError with a null platform and ACTION_SHARE; with no
		// callback set the failure is silent.
		if (plat == null) {
			if (callback != null) {
				callback.onError(null, Platform.ACTION_SHARE, new Throwable("unknown platform " + name));
			}
			return;
		}
		// Fields that were never set are passed as null.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setImagePath(imagePath);
		sp.setUrl(url);
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		// 每个平台分享前交给调用方调整内容
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, sp);
		}
		// Set again on every share, so the callback current at share time is the one attached; a
		// null callback is passed through as is.
		plat.setPlatformActionListener(callback);
		plat.share(sp);
	}
}
