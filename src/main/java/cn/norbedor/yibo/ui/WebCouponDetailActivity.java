/*
 * Shows one coupon's detail page in a WebView and handles collecting, claiming and sharing that
 * coupon to several platforms. initView gets the coupon from the intent extra or from a saved JSON
 * copy, wires the click listeners, asks the server for the collect status and loads the page.
 * Server replies come back through loadData, matched by the request codes passed to each Api call.
 * Sharing runs as a chain: the share button requests the forward status, the COUPON_SHARE reply
 * opens the platform picker, getPopCheckInter queues the chosen platforms in checkWebList, and
 * each share outcome reaches handler through sharePlatform, which starts the next queued platform
 * until the queue is empty.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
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
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.GetCouponEntity;
import cn.norbedor.yibo.entity.GetCouponResponse;
import cn.norbedor.yibo.entity.MyCouponEntity;
import cn.norbedor.yibo.entity.TwoDateEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CollectCouponResponse;
import cn.norbedor.yibo.entity.json.CollectStatusResponse;
import cn.norbedor.yibo.entity.json.IsRetransmitRespone;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.webview.widget.IOnWebViewCallBack;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements IOnWebViewCallBack only to hide the loading dialog when progress is reported.
 * showToast, the loading dialog and loadData come from BaseActivity.
 */
public class WebCouponDetailActivity extends BaseActivity implements IOnWebViewCallBack {

	/**
	 * Request codes handed to Api calls and matched again in loadData. IS_RETRANSMIT, IS_SEARCH,
	 * RETRANSNIT_RECORD and TASL_STATUS have empty cases there, and TRANSMIT_SUM matches no case.
	 */
	private static final int RETRANSNIT_RECORD = 2;
	private static final int COLLECT_RECORD = 3;
	private static final int IS_COLLECT = 4;
	private static final int IS_RETRANSMIT = 5;
	private static final int IS_SEARCH = 8;
	private static final int GET_COUPON = 11;
	private static final int COUPON_COLLECT = 12;
	private static final int COUPON_SHARE = 13;
	private static final int TRANSMIT_SUM = 14;
	private static final int TRANSMIT_PLA = 15;
	private static final int TASL_STATUS = 10;
	private WebView mWebView;
	TwoDateEntity newDataEntity;
	ImageView leftImg, rightImg, iv_web_share_img;
	RelativeLayout shareLayout, transpondLayout, collectLayout,
			share_daijin_layout;
	private RelativeLayout top;
	LayoutInflater mInflater;
	String categoryId;
	boolean isRetransmit = false;
	LinearLayout ll_web_search_logo;

	LinearLayout just_share;
	LinearLayout share_and_get;
	String id;
	TextView shareTxt, transpondTxt, collectTxt;
	MyCouponEntity couponEntities;
	RelativeLayout get_coupon_layout;
	GetCouponEntity getCouponEntity;
	int count;
	private TextView share_content;
	private String contentUrl;
	private String imagePath;
	View popView;
	private User user;
	private String shareTitleTxt;
	/**
	 * Base page and share URL; the coupon id is appended directly after "cid=".
	 */
	String urlString = "http://www.coupon-site.example/?s=/wap/coupon/detail&cid=";
	private ShareCouponPopWindow shareWindow;
	private boolean isShowPop = true;
	private TextView tv_web_share_title;
	private Dialog selectDialog;
	/**
	 * Platform ids the server reports as already forwarded. Replaced by each COUPON_SHARE reply
	 * and passed to the share window.
	 */
	int[] IsRetransmit = {};
	/**
	 * Platform reported with TRANSMIT_SUM after a successful share. It is set from queue keys up
	 * to 4, or to 1 when the Weibo dialog sends; otherwise it keeps its previous value.
	 */
	int platformId = 0;
	boolean isTime = true;
	boolean isMobile = false;
	boolean flagclick1 = false;
	boolean flagclick2 = false;
	/**
	 * Queue of platforms still to share to. Ascending key order sets the sharing order, and each
	 * step takes and removes the first entry.
	 */
	TreeMap<Integer, String> checkWebList = new TreeMap<Integer, String>();

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		setContentView(R.layout.activity_web2);
		newDataEntity = new TwoDateEntity();
		couponEntities = new MyCouponEntity();
		// The intent extra replaces the instance created just above. If the extra is absent, the
		// JSON saved under "NewJson" in the "user" preferences is used instead. Later code
		// dereferences newDataEntity without checks, so one of these two sources must supply it.
		newDataEntity = (TwoDateEntity) getIntent().getSerializableExtra(
				"NewDate");
		if (newDataEntity == null) {
			SharedPreferences preference = getSharedPreferences("user", 0);
			Class dataEntity = TwoDateEntity.class;
			String json = preference.getString("NewJson", "");
			newDataEntity = (TwoDateEntity) JsonUtil.read2Object(json,
					dataEntity);
		}
		user = DataCenter.getInstance().getUserInfo(this);
		mInflater = LayoutInflater.from(this);
		// The collect and forward buttons live in this inflated view, which is shown only through
		// showPop.
		popView = mInflater.inflate(R.layout.share_pop, null);
		ll_web_search_logo = (LinearLayout) findViewById(R.id.ll_web_search_logo);
		mWebView = (WebView) findViewById(R.id.web_view);
		rightImg = (ImageView) findViewById(R.id.right_im);
		leftImg = (ImageView) findViewById(R.id.left_arraw_img);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		share_daijin_layout = (RelativeLayout) findViewById(R.id.share_daijin_layout);
		just_share = (LinearLayout) findViewById(R.id.just_share);
		share_and_get = (LinearLayout) findViewById(R.id.share_and_get);
		get_coupon_layout = (RelativeLayout) findViewById(R.id.get_coupon_layout);
		shareTxt = (TextView) findViewById(R.id.share_txt);
		collectLayout = (RelativeLayout) popView
				.findViewById(R.id.collect_layout);
		transpondLayout = (RelativeLayout) popView
				.findViewById(R.id.transpond_layout);

		collectTxt = (TextView) popView.findViewById(R.id.collect_txt);
		transpondTxt = (TextView) popView.findViewById(R.id.transpond_txt);
		// A separate onclick instance is attached to each view; every instance dispatches on the
		// clicked view's id.
		rightImg.setOnClickListener(new onclick());
		leftImg.setOnClickListener(new onclick());
		shareLayout.setOnClickListener(new onclick());
		share_daijin_layout.setOnClickListener(new onclick());
		get_coupon_layout.setOnClickListener(new onclick());
		collectLayout.setOnClickListener(new onclick());
		transpondLayout.setOnClickListener(new onclick());
		// A can_use value of "0" replaces the share-and-claim bar with the share-only bar. Any
		// other value hides the share-only bar and leaves the other bar as laid out.
		if (newDataEntity.getCan_use().toString().equals("0")) {
			share_and_get.setVisibility(View.GONE);
			just_share.setVisibility(View.VISIBLE);
		} else {
			just_share.setVisibility(View.GONE);
		}
		// The collect status is requested only for a logged-in user; its reply arrives as
		// IS_COLLECT.
		getData();
		shareTitleTxt = newDataEntity.getTitle().toString();
		String url;
		// For example, coupon id 42 and uid 7 give the base URL plus "42&flag=1&uid=7.html".
		// Logged-out users get "uid=0" instead.
		if (user != null) {
			url = urlString + newDataEntity.getId() + "&flag=1&uid="
					+ user.getUid() + ".html";
		} else {
			url = urlString + newDataEntity.getId() + "&flag=1&uid=0.html";
		}

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 启动获取Flash插件
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setUseWideViewPort(true);
		// Consumes BACK only on ACTION_DOWN and only when the WebView has history. Otherwise it
		// returns false, so the key falls through to the activity's onKeyDown.
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isTrue = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN)// 只处理一次，不然执行两次
				{
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& mWebView.canGoBack())// 点击返回按钮的时候判断有没有上一页
					{
						mWebView.goBack(); // goBack()表示返回WebView的上一页面
						isTrue = true;
					}
				}
				return isTrue;
			}
		});
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
		// The dialog is shown after loading starts. onPageFinished or onProgressChanged dismisses
		// it.
		showLoadingDialog();
		// top is read only by onStart, which tints it to the chosen skin.
		top = (RelativeLayout) findViewById(R.id.top);
	}

	public void getData() {
		if (user != null) {
			Api.create().getCheckCollect(this, newDataEntity.getId(),
					user.getUid(), IS_COLLECT);
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the user so a login or phone binding done in another activity takes effect when
		// this screen returns.
		user = DataCenter.getInstance().getUserInfo(this);
	}

	@Override
	public void destroy() {
	}

	/**
	 * Bitmap对象转换成byte[]
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// 分享菜单
	private void showShareMenu() {
		// With no bound phone, the user is sent to the binding screen instead. isShowPop is reset
		// so the next share tap can open the menu again.
		if (!user.getMobile().equals("")) {
			// Labels other than 友情转发 add the sharer's id, e.g. base + "42&re_id=7". The 友情转发
			// label, set when the score is "0", shares the bare coupon URL.
			if (!shareTxt.getText().equals("友情转发")) {
				contentUrl = urlString + newDataEntity.getId().toString()
						+ "&re_id=" + user.getUid();
			} else {
				contentUrl = urlString + newDataEntity.getId().toString();
			}
			// The window reports the chosen platforms back through getPopCheckInter. It also
			// receives IsRetransmit from the latest COUPON_SHARE reply.
			shareWindow = new ShareCouponPopWindow(this, getPopCheckInter,
					IsRetransmit);
			shareWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						// Clearing isShowPop when the window closes lets the next COUPON_SHARE
						// reply open it again.
						@Override
						public void onDismiss() {
							isShowPop = true;
						}
					});
			shareWindow.showAtLocation(
					(View) this.findViewById(R.id.web_relayout),
					Gravity.BOTTOM, 0,
					0);
		} else {
			showToast("您还没有绑定手机，请先绑定手机！");
			isShowPop = true;
			IntentUtil.go2Activity(this, BangdingMobile.class, null);
		}
	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {
		case IS_RETRANSMIT:
			break;
		case IS_SEARCH:
			break;
		case RETRANSNIT_RECORD:
			break;
		case COLLECT_RECORD:
			// Code 1 shows the collected icon; any other code shows the uncollected icon. The
			// server message is shown in both cases.
			CollectCouponResponse responses = (CollectCouponResponse) result;
			if (responses.getCode() == 1) {
				rightImg.setImageResource(R.drawable.coupon_detail_collect);
				showToast(responses.getMsg());
			} else {
				rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
				showToast(responses.getMsg());
			}
			break;
		case IS_COLLECT:
			// Non-null data with is_collect "1" marks the coupon as collected. Non-null data with
			// any other value changes neither the icon nor shows a toast. Null data shows the
			// uncollected icon.
			CollectStatusResponse statusResponse = (CollectStatusResponse) result;
			if (statusResponse.getData() != null) {
				if (statusResponse.getData().getIs_collect().equals("1")) {
					rightImg.setImageResource(R.drawable.coupon_detail_collect);
					showToast(statusResponse.getMsg());
				}
			} else {
				rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
				showToast(statusResponse.getMsg());
			}
			break;
		case GET_COUPON:
			// Merges the local coupon's name, title and end time with the server-issued did, code
			// and QR fields, then opens ReceiveCouponActivity with the "get" flag. The name comes
			// from newDataEntity, so the check below passes whenever the coupon has a name. Null
			// data does nothing.
			GetCouponResponse getCouponResponse = (GetCouponResponse) result;
			if (getCouponResponse.getData() != null) {
				getCouponEntity = getCouponResponse.getData();
				if (getCouponEntity != null) {
					couponEntities.setName(newDataEntity.getName());
					couponEntities.setCid(getCouponEntity.getDid());
					couponEntities.setTitle(newDataEntity.getTitle());
					couponEntities.setCode(getCouponEntity.getCode());
					couponEntities.setEnd_time(newDataEntity.getEnd_time());
					couponEntities.setQrcode(getCouponEntity.getQrcode());
					couponEntities.setQrcode_img(getCouponEntity
							.getQrcode_img());
				}
				if (couponEntities.getCode() != null
						|| couponEntities.getName() != null) {
					Bundle bundle = new Bundle();
					bundle.putString("get", "get");
					bundle.putSerializable("coupon_data", couponEntities);
					IntentUtil.go2Activity(WebCouponDetailActivity.this,
							ReceiveCouponActivity.class, bundle);
				} else {
					showToast("系统出错");
				}
			}

			break;
		case COUPON_SHARE:
			// A null data object throws inside the try and is only logged; the labels and the menu
			// below still run.
			IsRetransmitRespone taskStatusResponse = (IsRetransmitRespone) result;
			if (taskStatusResponse != null) {
				try {
					if (taskStatusResponse.getData().getPlatform_ids() != null) {
						IsRetransmit = taskStatusResponse.getData()
								.getPlatform_ids();
						// Three forwarded platform ids switch the forward label to 已转发; any other
						// count shows 转发.
						if (taskStatusResponse.getData().getPlatform_ids().length == 3) {
							transpondTxt.setText("已转发");
						} else {
							transpondTxt.setText("转发");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This label is what showShareMenu reads to decide whether to add re_id.
				if (newDataEntity.getScore().equals("0")) {
					shareTxt.setText("友情转发");
				} else {
					shareTxt.setText("立即转发");
				}

				// isShowPop stops a second reply from opening another menu while one is already
				// showing.
				if (isShowPop) {
					isShowPop = false;
					showShareMenu();
				}
			}

			break;
		case TASL_STATUS:
			break;
		case COUPON_COLLECT:
			CollectCouponResponse response = (CollectCouponResponse) result;
			// Success is judged by the message text 收藏成功, not by a code. Any other message shows
			// the uncollected icon.
			if (response.getMsg().equals("收藏成功")) {
				rightImg.setImageResource(R.drawable.coupon_detail_collect);
				showToast(response.getMsg());
			} else {
				rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
				showToast(response.getMsg());
			}
			break;
		}
	}

	/**
	 * Shared click handler for the activity's views, the popup's views and the Weibo dialog's
	 * buttons.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_arraw_img:
				// The back arrow walks the WebView history first. Only when no history is left
				// does it open MainActivity and finish.
				if (mWebView.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
					mWebView.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					IntentUtil.go2Activity(WebCouponDetailActivity.this,
							MainActivity.class, null);
					finish();
				}
				break;
			case R.id.right_im:
				if (user == null) {
					showToast("您还没有登录");
					IntentUtil.go2Activity(WebCouponDetailActivity.this,
							RegisterAndLoginActivity.class, null);
				} else {
					// The collect reply arrives as COUPON_COLLECT and sets the icon from its
					// message.
					Api.create()
							.getCouponCollect(
									WebCouponDetailActivity.this,
									newDataEntity.getId(),
									user.getUid(),
									COUPON_COLLECT);
					System.out.println("Collect+++++++++++++++++++++");

				}
				break;
			case R.id.collect_layout:
				if (user == null) {
					showToast("您还没有登录");
					IntentUtil.go2Activity(WebCouponDetailActivity.this,
							RegisterAndLoginActivity.class, null);
				} else {
					Api.create().collectRecord(WebCouponDetailActivity.this,
							newDataEntity.getId(), user.getUid(),
							COLLECT_RECORD);
				}
				// Dismisses the popup whether or not the user is logged in.
				pop.dismiss();
				break;
			case R.id.share_layout:
			// Both share buttons start the same flow; the reply arrives as COUPON_SHARE.
			case R.id.share_daijin_layout:
				if (user != null) {
					Api.create().getRetransmit(
							WebCouponDetailActivity.this,
							newDataEntity.getId(),
							user.getUid(),
							COUPON_SHARE);
				} else {
					showToast("您还没有登录");
					Intent intent = new Intent(WebCouponDetailActivity.this,
							RegisterAndLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in,
							R.anim.push_bottom_out);
				}
				break;
			case R.id.get_coupon_layout:
				if (user != null) {
					Api.create().getCoupon(WebCouponDetailActivity.this,
							user.getUid(), newDataEntity.getId(), GET_COUPON);
				} else {
					showToast("您还没有登录");
					Intent intent = new Intent(WebCouponDetailActivity.this,
							RegisterAndLoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.left_arraw__dialog_img:
				// Cancelling, unlike dismiss, fires the dialog's OnCancelListener, which skips
				// Weibo and shares to the next queued platform.
				if (selectDialog.isShowing()) {
					selectDialog.cancel();
				}
				break;
			case R.id.iv_dialog_send:
				if (selectDialog.isShowing()) {
					// dismiss does not fire the cancel listener. The remaining platforms therefore
					// start only from the handler once the Weibo share reports back with
					// platformId 1.
					selectDialog.dismiss();
					showOnekeyshare(SinaWeibo.NAME, true);
					platformId = 1;
					showLoadingDialog();
				}
				break;
			default:
				break;
			}
		}
	}

	public void collectTipy(String flag) {
	}

	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		}

	}

	/**
	 * Receives the platforms picked in ShareCouponPopWindow. At least one entry is needed, because
	 * iterator().next() throws on an empty map. Assigning checkLists shares the caller's map, so
	 * removals here also change it.
	 */
	GetPopCheckInter getPopCheckInter = new GetPopCheckInter() {
		@Override
		public void getPopChecks(TreeMap<Integer, String> checkLists) {
			shareWindow.dismiss();
			checkWebList = checkLists;
			// If Weibo is first, a full-screen dialog opens where the user can add text before
			// sending. Weibo is removed from the queue now, so either dialog button leads on to
			// the remaining platforms.
			if (checkWebList.entrySet().iterator().next().getValue()
					.equals(SinaWeibo.NAME)) {
				selectDialog = new Dialog(WebCouponDetailActivity.this,
						R.style.dialogfullscreen);
				selectDialog.getWindow().setGravity((119));
				selectDialog.setCancelable(true);
				selectDialog.setContentView(R.layout.web_share_dialog);
				LinearLayout left_arraw__dialog_img = (LinearLayout) selectDialog
						.findViewById(R.id.left_arraw__dialog_img);
				tv_web_share_title = (TextView) selectDialog
						.findViewById(R.id.tv_web_share_title);
				left_arraw__dialog_img.setOnClickListener(new onclick());

				ImageButton iv_dialog_send = (ImageButton) selectDialog
						.findViewById(R.id.iv_dialog_send);
				iv_dialog_send.setOnClickListener(new onclick());
				share_content = (TextView) selectDialog
						.findViewById(R.id.et_web_share_content);

				iv_web_share_img = (ImageView) selectDialog
						.findViewById(R.id.iv_web_share_img);
				// share_content is assigned only here, and showOnekeyshare reads it for Weibo.
				tv_web_share_title.setText(newDataEntity.getTitle());
				checkWebList.remove(checkWebList.keySet().iterator().next());
				selectDialog.show();
				selectDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (checkWebList.size() > 0) {
									showOnekeyshare(checkWebList.entrySet()
											.iterator().next().getValue(),
											true);
									// Keys above 4 leave platformId unchanged, so a later
									// TRANSMIT_SUM reports the previous id.
									if (checkWebList.keySet().iterator().next() <= 4) {
										platformId = checkWebList.keySet()
												.iterator().next();
									}
									checkWebList.remove(checkWebList.keySet()
											.iterator().next());
								}

							}
						});
			} else {
				// For a platform other than Weibo, sharing starts at once and the rest of the
				// queue advances from the handler.
				showOnekeyshare(checkWebList.entrySet().iterator().next()
						.getValue(), true);
				if (checkWebList.keySet().iterator().next() <= 4) {
					platformId = checkWebList.keySet().iterator().next();
				}
				checkWebList.remove(checkWebList.keySet().iterator().next());
			}
			Log.i("WebActivity", checkLists.size() + "");
		}
	};

	/**
	 * Links containing "tel:" anywhere are handed to an ACTION_VIEW intent; every other link loads
	 * in this same WebView. Returning true tells the WebView the URL was handled here.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("tel:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				mWebView.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is re-enabled at the start and end of each page load.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}

	}

	/**
	 * Plays the default notification sound as a cue for a successful share.
	 */
	private void showMusic(){
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}

	/**
	 * Turns each share outcome into a handler message: 7 for cancel, 8 for complete, 9 for error.
	 * The UI work then runs on the handler's thread.
	 */
	class sharePlatform implements PlatformActionListener {
		@Override
		public void onCancel(Platform paramPlatform, int paramInt) {
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform paramPlatform, int paramInt,
				HashMap<String, Object> paramHashMap) {
			Message msg = handler.obtainMessage();
			msg.what = 8;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform paramPlatform, int paramInt,
				Throwable paramThrowable) {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Every branch takes the next queued platform, so the queue drains by one platform per
	 * callback until it is empty.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				showToast("分享成功");

				showMusic();
				// Reports the successful share with the current platformId; the reply's code
				// matches no case in loadData.
				Api.create().couponTaskStatus(
						WebCouponDetailActivity.this,
						newDataEntity.getId(),
						user.getUid(),
						platformId,
						TRANSMIT_SUM);
				// Two ids already forwarded plus this share mirrors the length-3 check in
				// COUPON_SHARE, so the label becomes 已转发.
				if (IsRetransmit != null && IsRetransmit.length == 2) {
					isRetransmit = true;
					transpondTxt.setText("已转发");
				}
				dimissLoadingDialog();
				if (checkWebList.entrySet().iterator().hasNext()) {
					// Only the success branch shows the loading dialog again before the next
					// share; the cancel and error branches do not.
					showLoadingDialog();
					showOnekeyshare(checkWebList.entrySet().iterator().next()
							.getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList
							.remove(checkWebList.keySet().iterator().next());
				}
				break;
			case 7:
				showToast("取消分享");
				dimissLoadingDialog();
				if (checkWebList.entrySet().iterator().hasNext()) {
					showOnekeyshare(checkWebList.entrySet().iterator().next()
							.getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList
							.remove(checkWebList.keySet().iterator().next());
				}
				break;
			case 9:
				dimissLoadingDialog();
				showToast("分享失败");
				if (checkWebList.entrySet().iterator().hasNext()) {
					showOnekeyshare(checkWebList.entrySet().iterator().next()
							.getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList
							.remove(checkWebList.keySet().iterator().next());
				}
			}
		}
	};

	/**
	 * platform is compared with == against each NAME constant, so it matches only when the same
	 * constant string is passed, as the queue and the Weibo button do. A platform matching no
	 * branch gets no title, text or URL set here. Weibo, WechatMoments, QZone and YixinMoments add
	 * "&platform_id=" 1 to 4; for example, QZone with contentUrl base + "42&re_id=7" shares base +
	 * "42&re_id=7&platform_id=3".
	 */
	public void showOnekeyshare(String platform, boolean silent) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon,
				getApplicationContext().getString(R.string.app_name));
		// For Weibo, the text typed in the dialog comes first, then a newline, the title and the
		// link. share_content must already exist, which only the Weibo dialog ensures.
		if (platform == SinaWeibo.NAME) {
			oks.setTitle(shareTitleTxt + contentUrl + "&platform_id="
					+ 1);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 1);
			if (TextUtils.isEmpty(share_content.getText())) {
				oks.setText(shareTitleTxt + contentUrl + "&platform_id="
						+ 1);
			} else {
				oks.setText(share_content.getText() + "\n" + shareTitleTxt
						+ contentUrl + "&platform_id=1");
			}
			oks.setUrl(contentUrl + "&platform_id=" + 1);

		}
		if (platform == WechatMoments.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl + "&platform_id="
					+ 2);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl + "&platform_id="
					+ 2);
		}
		if (platform == QZone.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 3);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl + "&platform_id=" + 3);
		}
		if (platform == Wechat.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl);
		}
		if (platform == QQ.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl);
		}
		if (platform == ShortMessage.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt + " " + contentUrl);
			oks.setUrl(contentUrl);
		}
		if (platform == YixinMoments.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 4);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl + "&platform_id=" + 4);
		}
		if (platform == Email.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt + " " + contentUrl);
			oks.setUrl(contentUrl);
		}

		// 图片已在本地缓存且大于50KB时分享本地文件，否则分享网络地址
		if (newDataEntity.getPicture() != null) {
			if (ImageLoader.getInstance()
					.getDiscCache()
					.get(newDataEntity.getPicture())
					.getPath() == null) {
				oks.setImageUrl("http://www.coupon-site.example/"
						+ newDataEntity.getPicture());
			} else if (platform == YixinMoments.NAME) {
				oks.setImageUrl("http://www.coupon-site.example/"
						+ newDataEntity.getPicture());
			} else {
				File file = new File(ImageLoader.getInstance()
						.getDiscCache()
						.get(newDataEntity.getPicture())
						.getPath());
				if (file.length() > 1024 * 50) {
					oks.setImagePath(ImageLoader.getInstance()
							.getDiscCache().get("http://www.coupon-site.example/"+newDataEntity.getPicture())
							.getPath());
				} else {
					oks.setImageUrl("http://www.coupon-site.example/"
							+ newDataEntity.getPicture());
				}
			}
		} else {
			oks.setImageUrl("http://www.coupon-site.example/Public/Admin/images/share_default.png");
		}
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.coupon-site.example/");
		// Every caller in this file passes silent as true. A null platform skips setPlatform.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setCallback(new sharePlatform());
		// onShare in ShareContentCustomizeDemo is empty, so the parameters set above go out
		// unchanged.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(WebCouponDetailActivity.this);
	}

	/**
	 * Callback from ShareCouponPopWindow carrying the chosen platforms, keyed by integers whose
	 * ascending order sets the sharing order.
	 */
	public interface GetPopCheckInter {
		public void getPopChecks(TreeMap<Integer, String> checkLists);
	}

	/**
	 * Popup of 160 by 120 dp anchored below the collect icon. The empty BitmapDrawable background
	 * together with outside-touchable lets a tap outside the popup dismiss it.
	 */
	public void showPop() {
		pop = new PopupWindow(popView,
				(int) DensityUtil.dp2Px(WebCouponDetailActivity.this, 160),
				(int) DensityUtil.dp2Px(WebCouponDetailActivity.this, 120),
				false);

		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		pop.showAsDropDown(rightImg);
	}

	/**
	 * Created only in showPop and dismissed by the collect_layout click.
	 */
	PopupWindow pop;

	@Override
	public void onProgressChanged(int progress) {
		// Hides the loading dialog on any progress report, whatever the value.
		dimissLoadingDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When Api.TUISONG is "YES", back clears the flag and restarts SplashActivity with
		// NEW_TASK and CLEAR_TOP, consuming the key. If the WebView has focus, back presses its
		// key listener consumes never reach here.
		if (keyCode == KeyEvent.KEYCODE_BACK && Api.TUISONG.equals("YES")) {
			Api.TUISONG = "";
			Intent intent = new Intent(WebCouponDetailActivity.this,
					SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide-left transition on every finish, including the back arrow's.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A skin of "1" tints orange, "2" dark blue and "0" the app's menu color. An empty or
		// other value keeps the layout's colors. Each case tints the top bar and the three action
		// buttons.
		String type=Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
				shareLayout.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
				get_coupon_layout.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
				share_daijin_layout.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));

			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
				shareLayout.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
				get_coupon_layout.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
				share_daijin_layout.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
				shareLayout.setBackgroundColor(getResources().getColor(R.color.menu_color));
				get_coupon_layout.setBackgroundColor(getResources().getColor(R.color.menu_color));
				share_daijin_layout.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}

	class JavaScriptInterface {
		private String TAG = "JsUseJaveInterface";

		public void setImgSrc(String imgSrc) {
		}

	}
}
