/*
 * Shows the signed-in user's invitation code page: it builds its views, requests the code after a
 * short delay, and fills in the code and two contribution figures when the response arrives
 * through loadData. The fetched code is kept in invitecode and shared by the click handlers, which
 * copy it or open the share-code page only when it is non-null. Sharing builds an OnekeyShare
 * request for one chosen platform. The platform callbacks post message codes 7, 8 and 9 to the
 * handler field, which turns them into toasts. onResume recolors the top bar from the stored skin
 * setting each time the page comes back.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.InvitationEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.InvitecodeResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

/**
 * 邀请码页面
 * 
 */
@SuppressLint("NewApi")
public class InvitationFragment2 extends BaseFragment {
	private View parentView;
	private ImageView leftMenu;
	private ImageView rigthMenu;
	LayoutInflater mInflater;
	private EditText codeEt;
	/**
	 * Request tag passed to getInvitecode and matched again in loadData, so only the invite-code
	 * response is handled there.
	 */
	private static final int COPY_INVITECODE = 0x2;
	private RelativeLayout integrationRuleRelayout;
	SlidingMenu slidingMenu;
	private TextView yesterdayContributionTextview;
	private TextView contributionSumTxt;
	private Button CopyCodeBt;
	private RelativeLayout showShareCodeWindon;
	/**
	 * Created empty in setUpViews; in this class it is only read, for its code image address, when
	 * sharing.
	 */
	private InvitationEntity entity;
	/**
	 * Stays null until loadData receives a code. While it is null, the copy and share-code clicks
	 * show a toast instead of acting.
	 */
	private String invitecode;
	private ShareCodePop shareCodePop;
	ClipboardManager clipboard;
	private RelativeLayout top;
	/**
	 * Looked up once in setUpViews. Null means there is no signed-in user, which skips the code
	 * request and makes showShareCodePop send the user to login.
	 */
	User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view tree is built by setUpViews, which makes its own inflater from the activity
		// instead of using the one passed in.
		setUpViews();
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a skin chosen elsewhere shows when the page returns. For
		// example "2" gives holo_blue_dark, while an empty or unknown value leaves the current
		// background.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		// The cast requires the host activity to be MainActivity, whose sliding menu the left
		// title button opens.
		MainActivity parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		entity = new InvitationEntity();
		// Inflated with no parent; the fragment attaches it after onCreateView returns it.
		parentView = mInflater.inflate(R.layout.fragment_invitation, null);
		CopyCodeBt = (Button) parentView.findViewById(R.id.copy_code_bt);
		leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		rigthMenu = (ImageView) parentView.findViewById(R.id.image_right_height);
		codeEt = (EditText) parentView.findViewById(R.id.code_et);
		integrationRuleRelayout = (RelativeLayout) parentView.findViewById(R.id.integration_rule_relayout);
		showShareCodeWindon = (RelativeLayout) parentView.findViewById(R.id.show_share_code_windon);
		contributionSumTxt = (TextView) parentView.findViewById(R.id.contribution_sum_txt);
		yesterdayContributionTextview = (TextView) parentView.findViewById(R.id.yesterday_contribution_textview);
		top = (RelativeLayout) parentView.findViewById(R.id.top);
		// Each view gets its own click instance, and click dispatches on the view id, so all five
		// views share one table of actions.
		leftMenu.setOnClickListener(new click());
		rigthMenu.setOnClickListener(new click());
		CopyCodeBt.setOnClickListener(new click());
		integrationRuleRelayout.setOnClickListener(new click());
		showShareCodeWindon.setOnClickListener(new click());
		user = DataCenter.getInstance().getUserInfo(getActivity());
		if (user != null) {
			// This local handler shadows the field of the same name and only serves the delayed
			// request. It is created on the UI thread, because onCreateView runs there.
			final Handler handler = new Handler();
			// The request starts 360 ms after view setup, and its result comes back through
			// loadData tagged COPY_INVITECODE.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Api.create().getInvitecode(InvitationFragment2.this, user.getUid(), COPY_INVITECODE);
				}
			}, 360);
		}
		// The text ClipboardManager is what the copy click writes the code into.
		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * 分享二维码
	 */
	public void showShareCodePop() {
		// Without a user, the popup is not shown: the page toasts a login prompt and opens the
		// register and login screen.
		if (user != null) {
			shareCodePop = new ShareCodePop(getActivity(), new OnLisettern());
			// Anchored to the bottom of the lilayout view with zero offsets.
			shareCodePop.showAtLocation((View) parentView.findViewById(R.id.lilayout), Gravity.BOTTOM, 0, 0);
		} else {
			showToast("您还没有登录！");
			IntentUtil.go2Activity(getActivity(), RegisterAndLoginActivity.class, null);
		}

	}

	/**
	 * Handles taps inside the share popup by turning the tapped button into a platform name for
	 * showOnekeyshare, always with silent set to true.
	 */
	class OnLisettern implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismissing before the switch means every tap routed here closes the popup, whatever
			// its id.
			shareCodePop.dismiss();
			switch (v.getId()) {
			case R.id.share_menu_layout_id:
				shareCodePop.dismiss();
				break;
			case R.id.share_xl_btn:
				showOnekeyshare(SinaWeibo.NAME, true);
				break;
			case R.id.share_wx_btn:
				showOnekeyshare(WechatMoments.NAME, true);
				break;
			case R.id.share_qzone_btn:
				showOnekeyshare(QZone.NAME, true);
				break;
			case R.id.share_wechat_btn:
				showOnekeyshare(Wechat.NAME, true);
				break;
			case R.id.share_qq_btn:
				showOnekeyshare(QQ.NAME, true);
				break;
			case R.id.share_message_btn:
				showOnekeyshare(ShortMessage.NAME, true);
				break;
			}
		}
	}

	/**
	 * @param platform 分享的平台
	 * @param silent 是否直接分享，不显示编辑页
	 */
	public void showOnekeyshare(String platform, boolean silent) {
		OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getActivity().getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("易播 可以赚钱的APP");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(entity.getCode_img());
		// text是分享文本，所有平台都需要这个字段
		if (platform.equals(ShortMessage.NAME)) {
			// Text messages carry the code and a download address in the text itself, with no
			// image. For a code "AB12" the text begins "快拿邀请码AB12注册吧".
			oks.setText("快拿邀请码" + invitecode + "注册吧,问感情有多深 易播赚钱才是真 下载地址：download.invite-app.example");
		} else {
			// Every other platform gets a tab and a full-width colon before the code, plus a
			// network image, and takes its link from the url fields set below.
			oks.setText("快拿邀请码\t：" + invitecode + "注册吧别,问感情有多深 易播赚钱才是真");
			// 分享图片的网络地址
			oks.setImageUrl("http://img.invite-app.example/Public/Admin/images/share_default.png");
		}
		
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://download.invite-app.example");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getActivity().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.invite-app.example");
		// Every call from the popup passes true here.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 自定义的回调接口
		oks.setCallback(new sharePlatform());
		// The customize callback's onShare is empty, so the parameters set above reach each
		// platform unchanged.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		 // Showing the share flow is the last step; all parameters and callbacks must be set
		 // before this call.
		 oks.show(getActivity());
	}

	/**
	 * 回调
	 * 
	 */
	class sharePlatform implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			// Platform callbacks post a message code instead of toasting directly, so the toast
			// runs on the thread that owns the handler field. Code 7 is cancel, 8 is complete and
			// 9 is error.
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Message msg = handler.obtainMessage();
			msg.what = 8;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 自定义分享内容回调
	 * 
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, ShareParams paramsToShare) {
		}
	}

	/**
	 * 点击事件
	 * 
	 */
	class click implements OnClickListener {

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				slidingMenu.showMenu();
				break;
			case R.id.show_share_code_windon:
				// Opening the share-code page needs a loaded code. A null code gives the same
				// "used up" wording that loadData puts in the edit box when no code comes back.
				if (invitecode != null) {
					IntentUtil.go2Activity(getActivity(), ShareCodeByInvitationActivity.class, null);
				} else {
					showToast("邀请码已用完！");
				}
				break;
			case R.id.image_right_height:

				IntentUtil.go2Activity(getActivity(), InvitationListActivity.class, null);
				break;
			case R.id.copy_code_bt:
				if (invitecode != null) {
					// Copies the bare code only, without the wording used in the share text.
					clipboard.setText(invitecode);
					showToast("邀请码复制成功！");
				} else {
					showToast("邀请码已用完！");
				}
				break;
			case R.id.integration_rule_relayout:
				IntentUtil.go2Activity(getActivity(), IntegrationRuleActivity.class, null);
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		// Responses with any other tag get only the base class handling.
		if (what == COPY_INVITECODE) {
			// Relies on the response for this tag being an InvitecodeResponse.
			InvitecodeResponse response = (InvitecodeResponse) result;
			// A null code means none is left: the field stays null, the edit box shows a message,
			// and the two contribution labels keep their layout text.
			invitecode = response.getData().getCode();
			if (invitecode != null) {
				codeEt.setText(invitecode);
				// The yesterday label takes the prentice score, and the sum label takes the
				// prentice count.
				yesterdayContributionTextview.setText(response.getData().getPrentice_score());
				contributionSumTxt.setText(response.getData().getPrentice_num());
			} else {
				codeEt.setText("邀请码已用完");
			}
		}
	}

	/**
	 * Created when the fragment object is constructed, so it is bound to that thread's looper.
	 * Codes other than 7, 8 and 9 are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				// 显示取消分享的消息
				showToast("取消分享");
				break;
			case 8:
				// 显示分享成功的消息
				showToast("分享成功");
				break;
			case 9:
				// 显示分享错误的消息
				showToast("分享失败");
				break;
			}
		};
	};
}
