/*
 * Shows the signed-in user's invite code, invite link, QR image and invitee count, and lets the
 * user copy, save or share them. onCreateView builds the view in setUpViews, which wires the
 * listeners and, when a user is cached, starts getData after a short delay. getData sends two
 * requests whose replies come back through loadData, keyed by COPY_INVITECODE and SON_SCORE.
 * loadData replaces entity, which the copy-link and share paths later read for the share URL.
 * Pull-to-refresh runs a TimeCount that throttles requests through count and the static fromCache
 * flag, and share results pass through handler to show a toast.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.norbedor.yibo.entity.json.PrenticeNumResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.prenticeEntity;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.SDCardTools;
import cn.norbedor.yibo.util.Storage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 邀请码
 */

@SuppressLint("NewApi") 
public class InvitationFragment extends BaseFragment {
	/**
	 * Root view inflated once in setUpViews and returned by onCreateView; every other view here is
	 * looked up from it.
	 */
	private View parentView;
	private ImageView iv_person_icon;
	private TextView iv_person_phone;
	ScrollView mScrollView;
	private TextView contributionSumTxt;
	private TextView tv_invitation;
	private ClipboardManager clipboard;
	private TextView invitation_code_tv;
	private static final int COPY_INVITECODE = 2;
	private static final int SON_SCORE = 4;
	private LinearLayout copyCodeRELayout;
	private LinearLayout copyInviteCodeRELayout;
	private LinearLayout show_share_code_windon;
	/**
	 * Code from the latest invite-code reply, or null when that reply had no data; copy_code_bt
	 * treats null as no codes left.
	 */
	private String invitecode;
	private ShareCodePop shareCodePop;
	/**
	 * Starts as an empty entity and is replaced by each invite-code reply that carries data;
	 * copying the link and sharing both read the share URL from it.
	 */
	private InvitationEntity entity;
	private ImageView code_imge;
	private LinearLayout rigthMenu;
	private PullToRefreshScrollView pull_refresh_scrollview;
	/**
	 * Static, so it is shared by every instance of this fragment; while true, getData skips the
	 * network and only ends the refresh animation.
	 */
	private static boolean fromCache = false;
	SlidingMenu slidingMenu;
	LayoutInflater mInflater;
	private TimeCount time;
	private RelativeLayout top;
	private ImageView tv_question;
	User user;
	ImageView backBt;
	private ImageView backIm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setUpViews();
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skin "1" gives orange, "2" dark blue and "0" the menu colour; an empty or any other
		// value leaves the header as laid out.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getActivity().getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getActivity().getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
			}
		}

	}

	private void setUpViews() {
		// Records "6" under the "module" key in Storage each time the view is built.
		Storage.save(getActivity(), "module", "6");
		mInflater = LayoutInflater.from(getActivity());
		MainActivity parentActivity = (MainActivity) getActivity();
		entity = new InvitationEntity();
		clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		slidingMenu = parentActivity.getSlidingMenu();
		// Inflated with no parent, so the fragment container's layout params are not applied to
		// the root.
		parentView = mInflater.inflate(R.layout.fragment_invitation, null);
		code_imge = (ImageView) parentView.findViewById(R.id.code_img);
		top = (RelativeLayout) parentView.findViewById(R.id.top);

		tv_question = (ImageView) parentView.findViewById(R.id.tv_question);
		tv_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FragmentRuleChild1Activity.class);
				startActivity(intent);

			}
		});
		tv_invitation = (TextView) parentView.findViewById(R.id.tv_invitation);
		copyCodeRELayout = (LinearLayout) parentView
				.findViewById(R.id.copyCodeRELayout);
		show_share_code_windon = (LinearLayout) parentView
				.findViewById(R.id.show_share_code_windon);

		copyCodeRELayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clipboard.setText(entity.getShare_url().toString());
				showToast("邀请链接复制成功！");
			}
		});

		show_share_code_windon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareCodePop();
			}
		});
		pull_refresh_scrollview = (PullToRefreshScrollView) parentView
				.findViewById(R.id.pull_refresh_scrollview);
		pull_refresh_scrollview
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Each pull starts a 10 s timer that ticks once a second, and bumps count
						// before fetching, so TimeCount can see how many pulls happened in the
						// window.
						time = new TimeCount(10000, 1000);
						time.start();
						count++;
						// The stored invite code is dropped before refetching, so loadData fills
						// the screen from the fresh reply.
						DataCenter.getInstance().deleteInvitecode(
								InvitationFragment.this);
						getData();
					}
				});
		mScrollView = pull_refresh_scrollview.getRefreshableView();
		mScrollView.setBackgroundResource(R.color.whites);
		copyInviteCodeRELayout = (LinearLayout) parentView
				.findViewById(R.id.copyInviteCodeRELayout);
		invitation_code_tv = (TextView) parentView
				.findViewById(R.id.invitation_code_tv);
		rigthMenu = (LinearLayout) parentView
				.findViewById(R.id.image_right_height);
		contributionSumTxt = (TextView) parentView.findViewById(R.id.contribution_sum_txt);
		backIm = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		rigthMenu.setOnClickListener(new click());
		parentView.findViewById(R.id.integration_rule_relayout).setOnClickListener(new click());
		parentView.findViewById(R.id.copy_code_bt).setOnClickListener(new click());
		user = DataCenter.getInstance().getUserInfo(getActivity());
		System.out.println("user=====invitation====" + user);
		code_imge.setLongClickable(true);
		backIm.setOnClickListener(new click());
		code_imge.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Returning false leaves the long press unconsumed.
				SaveImageToSysAlbum();

				return false;
			}
		});
		backIm.setOnClickListener(new click());

		// Without a cached user nothing is fetched, the loading dialog is never shown, and the
		// invite-code row gets no copy listener.
		if (user != null) {
			showLoadingDialog();
			// The first fetch waits 360 ms after the dialog appears; loadData dismisses the dialog
			// when a reply arrives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData();
				}
			}, 360);
			copyInviteCodeRELayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Copies only when a code has been shown, so an empty label gives no toast.
					if (!TextUtils.isEmpty(invitation_code_tv.getText()
							.toString())) {
						clipboard.setText(invitation_code_tv.getText()
								.toString());
						showToast("邀请码复制成功！");
					}

				}
			});
		}
	}

	private void getData() {
		// Both requests go out together; their replies arrive separately in loadData, and each one
		// ends the pull-to-refresh state.
		if (!fromCache && user != null) {
			Log.d("mmc", "----getData");
			DataCenter.getInstance().getInvitecode(this, user.getUid(),
					COPY_INVITECODE);
			Api.create().getPrenticeNum(this, user.getUid(), SON_SCORE);

		}else {
			// Skipped fetches still call onRefreshComplete; otherwise the refresh header would
			// stay open.
			pull_refresh_scrollview.onRefreshComplete();
		}

	}

	public void showShareCodePop() {
		shareCodePop = new ShareCodePop(getActivity(), new OnLisettern());
		shareCodePop.showAtLocation((View) parentView.findViewById(R.id.lilayout),
				Gravity.BOTTOM, 0, 0);

	}

	// 计时期间刷新超过三次后不再请求数据，计时结束后恢复
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the 10 s run ends, count returns to 1 and fromCache to false, so the next pull
		 * fetches again; the timer held in time is started again if it is still set.
		 */
		@Override
		public void onFinish() {
			if (time != null) {
				time.start();
			}
			count = 1;
			fromCache = false;
			mScrollView.setEnabled(true);
			pull_refresh_scrollview.setKeepScreenOn(true);
			pull_refresh_scrollview.setEnabled(true);
			pull_refresh_scrollview.setPullToRefreshEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: count starts at 1 and three pulls raise it to 4; the next tick sees 4 > 3
			// and sets fromCache, so a fourth pull in the window only closes the refresh. Both
			// branches keep pull-to-refresh enabled.
			if (count <= 3) {
				mScrollView.setEnabled(true);
				pull_refresh_scrollview.setPullToRefreshEnabled(true);
			} else {
				fromCache = true;
				pull_refresh_scrollview.setKeepScreenOn(true);
				mScrollView.setEnabled(true);
				pull_refresh_scrollview.setPullToRefreshEnabled(true);
			}
		}
	}

	int count = 1;

	@Override
	public void onDestroyView() {
		// Cancelling here stops further ticks from touching views that are being torn down.
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroyView();
	}

	private void SaveImageToSysAlbum() {
		// Writes the QR bitmap as a full-quality JPEG into a folder at the external storage root,
		// creating the folder if it is absent.
		if (SDCardTools.hasSDCard()) {
			// Nothing is saved until ImageLoader has put a BitmapDrawable into code_imge.
			if (!(code_imge.getDrawable() instanceof BitmapDrawable)) {
				return;
			}
			BitmapDrawable bmpDrawable = ((BitmapDrawable) code_imge
					.getDrawable());
			Bitmap bmp = bmpDrawable.getBitmap();
			File appDir = new File(Environment.getExternalStorageDirectory(),
					"我的二维码");
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			String fileName = "易播二维码.jpg";
			// A nickname such as "Ann" yields "Ann的.jpg"; a null nickname keeps the default name.
			// An existing file with the same name is overwritten.
			if (user.getNickname() != null) {
				fileName = user.getNickname() + "的" + ".jpg";
			}
			File file = new File(appDir, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bmp.compress(CompressFormat.JPEG, 100, fos);
				Toast.makeText(getActivity(), "二维码已复制到我的二维码文件夹下！",
						Toast.LENGTH_SHORT).show();
				fos.flush();
				fos.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Without an SD card the user gets a failure toast and nothing is written.
			Toast.makeText(getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One listener class, shared by several views, that dispatches on the view id.
	 */
	class click implements OnClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				slidingMenu.showMenu();
				break;
			case R.id.image_right_height:
				IntentUtil.go2Activity(getActivity(),
						InvitationListActivity.class, null);
				break;

			case R.id.copy_code_bt:
				if (invitecode != null) {
					clipboard.setText(invitecode);
					 showToast("邀请码复制成功！");
				} else {
					showToast("邀请码已用完！");
				}
				break;
			case R.id.integration_rule_relayout: // 积分规则
				IntentUtil.go2Activity(getActivity(),
						IntegrationRuleActivity.class, null);
				break;
			}
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		if (what == COPY_INVITECODE) {

			InvitecodeResponse response = ((InvitecodeResponse) o);
			// Missing data leaves invitecode null, which later makes copy_code_bt report the codes
			// as used up.
			invitecode = response.getData() != null ? response.getData().getCode() : null;

			if (response.getData() != null) {
				entity = response.getData();
				ImageLoader.getInstance().displayImage(
						entity.getCode_img().toString(), code_imge);
			}

			// The score, invitee count and code label are updated only when a code is present;
			// otherwise the previous values stay on screen.
			if (invitecode != null) {
				contributionSumTxt.setText(response.getData().getPrentice_score());
				tv_invitation.setText(response.getData().getPrentice_num()
						+ "个");
				invitation_code_tv.setText(invitecode);
			}

			pull_refresh_scrollview.onRefreshComplete();

		}
		// The invitee count from this reply overwrites the one set from the invite-code reply; a
		// null count shows "0个".
		if (what == SON_SCORE) {
			PrenticeNumResponse response = ((PrenticeNumResponse) o);
			System.out.println("====SON_SCORE==========" + response.getMsg());
			if (response.getData() != null) {

				prenticeEntity entity = response.getData();

				if (entity.getPrentice_num() != null) {
					tv_invitation.setText(entity.getPrentice_num() + "个");
				} else {
					tv_invitation.setText("0个");
				}
			}
			pull_refresh_scrollview.onRefreshComplete();
		}
		// Runs for every reply, so the first of the two replies already hides the loading dialog.
		dimissLoadingDialog();
	}

	/**
	 * Maps each share button in ShareCodePop to a platform name and shares silently.
	 */
	class OnLisettern implements OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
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
	 * Builds one share request from entity's share URL. SMS gets only text, the SinaWeibo text
	 * also embeds the URL, and every other platform gets the plain text plus a fixed image URL.
	 */
	public void showOnekeyshare(String platform, boolean silent) {
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getActivity().getString(R.string.app_name));
		// title标题
		oks.setTitle("别问感情有多深 下载易播才是真 ！");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(entity.getShare_url().toString());
		// text是分享文本；短信不带图片
		if (platform.equals(ShortMessage.NAME)) {
			oks.setText("注册吧，别问感情有多深 易播赚钱才是真");
		} else {
			if (platform.equals(SinaWeibo.NAME)) {
				oks.setText("注册吧，别问感情有多深 易播赚钱才是真" + entity.getShare_url().toString());
			} else {
				oks.setText("注册吧，别问感情有多深 易播赚钱才是真");
			}
			oks.setImageUrl("http://www.sharehost.example/Public/Admin/images/share_default.png");

		}

		oks.setUrl(entity.getShare_url().toString());
		// site是分享此内容的网站名称
		oks.setSite(getActivity().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(entity.getShare_url().toString());
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setCallback(new sharePlatform());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(getActivity());
	}

	/**
	 * onShare changes nothing, so each platform gets exactly the parameters set in
	 * showOnekeyshare.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, ShareParams paramsToShare) {
		}
	}

	/**
	 * Turns share outcomes into messages 7 (cancel), 8 (done) and 9 (error) for handler.
	 */
	class sharePlatform implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Message msg = handler.obtainMessage();
			msg.what = 8;
			handler.sendMessage(msg);

		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created with no looper argument, so it binds to the thread that constructed the fragment and
	 * shows the toasts there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				showToast("取消分享");
				break;
			case 8:
				showToast("分享成功");
				break;
			case 9:
				showToast("分享失败");
				break;
			}
		}
	};
}
