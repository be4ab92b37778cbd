/*
 * Shows the result screen after a points exchange: the "money" and "cost" extras from the
 * launching intent fill two labels, and the money amount is built into a share message. Three
 * share icons each call showOnekeyshare with a fixed platform name, and that method fills a fresh
 * OnekeyShare from fields set in onCreate, so onCreate must run before any share. A completed
 * share, the back arrow and the submit button all close the screen through the overridden finish,
 * which adds a slide animation; the submit button first opens MainActivity. Each time the screen
 * becomes visible, onStart tints the header bar from a stored skin setting.
 */
package cn.norbedor.yibo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.Storage;

import java.util.HashMap;

//兑换提交后,成功页面
public class MoneyGetSuccessAcitivity extends Activity {
	private ImageView  title_bar_left_menu;
	TextView tv_get_money;
	TextView tv_get_cost;
	private RelativeLayout top;
	private User user;
	/**
	 * Built once in onCreate from the money extra and used as both title and text for every
	 * platform.
	 */
	String shareTitleTxt;

	/**
	 * Holds "-" plus the cost and the points unit when a cost extra is present; otherwise it stays
	 * null.
	 */
	String contentUrl;
	/**
	 * Link attached to every share, as both the title URL and the content URL.
	 */
	String contentOfUrl;
	private ImageView iv_qq_share;
	private ImageView iv_weixin_share;
	private ImageView iv_xinlang_share;
	private Button money_success_submit_bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_money_success);
		tv_get_money=(TextView)findViewById(R.id.tv_get_money);
		tv_get_cost=(TextView)findViewById(R.id.tv_get_cost);
		top=(RelativeLayout)findViewById(R.id.top);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		money_success_submit_bt=(Button)findViewById(R.id.money_success_submit_bt);
		
		
		
		Intent inent=getIntent();
		String money=inent.getStringExtra("money");
		String cost=inent.getStringExtra("cost");
		tv_get_money.setText("成功兑换"+money+"元");
		// An absent or empty cost clears the deduction label. For example, a cost of "500" shows
		// -500 followed by the points unit.
		if (TextUtils.isEmpty(cost)) {
			tv_get_cost.setText("");
		}else {
			tv_get_cost.setText("-"+cost+"积分");
			contentUrl="-"+cost+"积分";
		}

		shareTitleTxt="我刚在易播APP赚到"+money+"元啦！马上下载，一起玩宇宙最强赚钱神器";
		user = DataCenter.getInstance().getUserInfo(this);
		contentOfUrl = "http://www.sharesite.example/";
		iv_qq_share = (ImageView) findViewById(R.id.iv_qq_share);
		iv_weixin_share = (ImageView) findViewById(R.id.iv_weixin_share);
		iv_xinlang_share = (ImageView) findViewById(R.id.iv_xinlang_share);
		iv_qq_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The QQ icon targets QZone, not QQ. Like the WeChat icon, it passes silent as
				// false; only the Weibo icon passes true.
				showOnekeyshare(QZone.NAME, false);
			}
		});
		iv_weixin_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOnekeyshare(WechatMoments.NAME, false);
			}
		});
		iv_xinlang_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOnekeyshare(SinaWeibo.NAME, true);
			}
		});
		money_success_submit_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back to the main screen and then closes this one, so the success page is
				// not left underneath.
				Intent intent = new Intent(MoneyGetSuccessAcitivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
				
	}

	@Override
	public void finish() {
		super.finish();
		// Runs right after super.finish, so every exit here, including the share callback, plays
		// the same push-left transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
	@Override
	protected void onStart() {
		super.onStart();
		// A skin of 1, 2 or 0 picks light orange, dark blue or the app menu colour. Any other
		// value, or none, keeps the layout's own background. Because this runs in onStart, the
		// colour is applied again when returning from another screen.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				
			}else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
	
	/**
	 * 分享
	 * @param platform
	 * @param silent
	 */
	public void showOnekeyshare(String platform, final boolean silent) {
		// A new OnekeyShare is made for each tap, so settings from an earlier share are not
		// carried over.
		OnekeyShare oks = new OnekeyShare();
		// Notification设置
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// Platform names are compared by reference with each SDK NAME constant, which is what the
		// click handlers pass. Every branch sets the same title and link. ShortMessage and Email
		// differ only in their text, which also carries the link after a space.
		if (platform == SinaWeibo.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentOfUrl);
		}
		if (platform == WechatMoments.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentOfUrl);
		}
		if (platform == QZone.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentOfUrl);
		}
		if (platform == Wechat.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentOfUrl);
		}
		if (platform == QQ.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentOfUrl);
		}
		if (platform == ShortMessage.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt + " " + contentOfUrl);
			oks.setUrl(contentOfUrl);
		}
		if (platform == YixinMoments.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentOfUrl);
		}
		if (platform == Email.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentOfUrl);
			oks.setText(shareTitleTxt + " " + contentOfUrl);
			oks.setUrl(contentOfUrl);
		}
		// 网络图片
		oks.setImageUrl("http://www.sharesite.example/Public/Admin/images/share_default.png");
		// 启动分享地址
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.sharesite.example/");
		oks.setSilent(silent);
		// When the platform is null, this call is skipped and no target platform is set.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// A completed share closes this screen, while an error or a cancel leaves it open.
		oks.setCallback(new sharePlatform());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		// 去自动化页面，弹出分享菜单
		oks.show(this);
	}

	// 分享之后回调
	class sharePlatform implements PlatformActionListener {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			// Calls the activity's overridden finish, so the slide animation also plays after a
			// successful share.
			finish();
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

	}

	// 分享之前定制显示样式，这里不做定制
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		/**
		 * Leaves the share parameters as showOnekeyshare set them.
		 */
		@Override
		public void onShare(Platform plat, ShareParams paramsToShare) {

		}

	}


}
