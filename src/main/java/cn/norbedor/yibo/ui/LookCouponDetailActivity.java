/*
 * Shows a coupon's detail page in a WebView and lets a logged-in user collect the coupon and share
 * it to several platforms. initView gets the coupon entity, asks Api whether it is already
 * collected, and loads the page; replies come back through loadData under the same request code.
 * Sharing drains checkWebList: getPopChecks starts with the first chosen platform, and Weibo gets
 * a text-editing dialog first. Each share result posts a message to handler, which shares the next
 * entry, so platforms go one after another in key order. onStart tints the top bar from the stored
 * skin setting.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.norbedor.yibo.entity.GetCouponResponse;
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

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.TreeMap;

public class LookCouponDetailActivity extends BaseActivity implements IOnWebViewCallBack {
	ImageView rightImg, leftImg;
	RelativeLayout collectLayout, transpondLayout;
	TextView shareTxt, collectTxt, transpondTxt;
	/**
	 * Request codes passed as the last argument of Api calls and matched in loadData; of these,
	 * only IS_COLLECT, COUPON_COLLECT, COLLECT_RECORD and TRANSMIT_SUM are sent from this class.
	 */
	private final static int TASL_STATUS = 10;// 任务状态
	private final static int GET_COUPON = 11;// 领优惠券
	private final static int COLLECT_RECORD = 3;
	private final static int COUPON_COLLECT = 12;// 收藏优惠券
	private final static int IS_COLLECT = 4;
	private final static int IS_RETRANSMIT = 5;
	private final static int IS_SEARCH = 8;
	private final static int COUPON_SHARE = 13;
	private final static int TRANSMIT_SUM = 14;
	private final static int TRANSMIT_PLA = 15;
	
	private final static int RETRANSNIT_RECORD = 2;
	LayoutInflater mInflater;
	View popView;
	PopupWindow pop;
	int n;
	String categoryId;
	TwoDateEntity newDataEntity;

	String id;

	boolean isRetransmit = false;
	/**
	 * Detail-page base URL; the coupon id is appended as the cid value, followed by either a flag
	 * or a re_id parameter.
	 */
	String urlString = "http://www.couponsite.example/?s=/wap/coupon/detail&cid=";	
	private WebView mWebView;
	private String contentUrl;
	private User user;
	/**
	 * Makes showShareMenu run only for the first COUPON_SHARE reply.
	 */
	private boolean isShowPop=true;
	LinearLayout ll_web_search_logo;
	/**
	 * Platform ids already shared, replaced by the COUPON_SHARE reply; a length of 2 is checked
	 * after a successful share, and a length of 3 when the reply arrives.
	 */
	int []IsRetransmit = new int[]{};
	private RelativeLayout top;
	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		setContentView(R.layout.activity_look_coupon_details);
		// Falls back to the JSON stored under "NewJson" in the "user" preferences; the code below
		// needs one of the two sources to supply the entity, since getTitle and getId are called
		// on it without a check.
		newDataEntity = (TwoDateEntity) getIntent().getSerializableExtra("NewDate");
		if (newDataEntity == null) {
			newDataEntity = (TwoDateEntity) JsonUtil.read2Object(
					getSharedPreferences("user", Activity.MODE_PRIVATE)
							.getString("NewJson", ""), TwoDateEntity.class);
		}
		// Null when nobody is logged in; getData and the click handlers check this before making
		// user-bound requests.
		user=DataCenter.getInstance().getUserInfo(this);
		mInflater = LayoutInflater.from(this);
		// popView is inflated once and reused by every showPop call, so its collect and transpond
		// listeners are wired only here.
		popView = mInflater.inflate(R.layout.share_pop, null);
		ll_web_search_logo=(LinearLayout) findViewById(R.id.ll_web_search_logo);
		mWebView = (WebView) findViewById(R.id.web_view);
		rightImg = (ImageView) findViewById(R.id.right_im);
		leftImg = (ImageView) findViewById(R.id.left_arraw_img);
		shareTxt = (TextView) findViewById(R.id.share_txt);
		collectLayout = (RelativeLayout) popView.findViewById(R.id.collect_layout);
		transpondLayout = (RelativeLayout) popView.findViewById(R.id.transpond_layout);
		collectTxt = (TextView) popView.findViewById(R.id.collect_txt);
		transpondTxt = (TextView) popView.findViewById(R.id.transpond_txt);
		rightImg.setOnClickListener(new onclick());
		leftImg.setOnClickListener(new onclick());
		collectLayout.setOnClickListener(new onclick());
		transpondLayout.setOnClickListener(new onclick());
		// Must come after user and newDataEntity are set, because getData reads both.
		getData();
		shareTitleTxt= newDataEntity.getTitle().toString();
		String url ;
		if (user != null) {
			url = urlString + newDataEntity.getId()+"&flag=1.html";
		}else{
			url = urlString + newDataEntity.getId()+"&flag=1.html";
		}
		
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Back inside the WebView walks its history first; it returns false when there is no
		// history, so the key reaches onKeyDown.
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new MyWebViewClient());
		// Closed by onPageFinished or by the first onProgressChanged callback.
		showLoadingDialog();
		top=(RelativeLayout)findViewById(R.id.top);
	}

	public void getData() {
		// Without a user no collect-status request is made, so the collect icon keeps its layout
		// image.
		if (user!=null) {
			Api.create().getCheckCollect(this, newDataEntity.getId(), user.getUid(), IS_COLLECT);
		}
	}

	@Override
	protected void resume() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that a login finished in another activity takes effect here
		// after returning.
		user = DataCenter.getInstance().getUserInfo(this);
	}

	@Override
	public void destroy() {
	}

	// 分享参数
	private String shareTitleTxt;
	private Dialog selectDialog;
	private TextView tv_web_share_title;
	private TextView share_content;
	ImageView iv_web_share_img;
	private String imagePath;
	int platformId = 0;
	/**
	 * Platforms chosen for sharing; because it is a TreeMap, iterator().next() always yields the
	 * smallest key, so entries are shared and removed in ascending key order.
	 */
	TreeMap<Integer, String> checkWebList = new TreeMap<Integer, String>();
	// 向web分享框回传参数的接口
	public interface GetPopCheckInter {
		public void getPopChecks(TreeMap<Integer, String> checkLists);
	}

	boolean isTime = true;
	boolean isMobile = false;
	boolean flagclick1 = false;
	boolean flagclick2 = false;

	GetPopCheckInter getPopCheckInter = new GetPopCheckInter() {

		public void getPopChecks(TreeMap<Integer, String> checkLists) {
			checkWebList = checkLists;
			// checkLists must hold at least one entry, or next() throws. When the first platform
			// is Weibo, a full-screen dialog lets the user add text before sending.
			if(checkWebList.entrySet().iterator().next().getValue().equals(SinaWeibo.NAME)){
				selectDialog = new Dialog(LookCouponDetailActivity.this, R.style.dialogfullscreen);
				selectDialog.getWindow().setGravity(Gravity.FILL);
				selectDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
				selectDialog.setContentView(R.layout.web_share_dialog);
				LinearLayout left_arraw__dialog_img = (LinearLayout) selectDialog.findViewById(R.id.left_arraw__dialog_img);
				tv_web_share_title = (TextView) selectDialog.findViewById(R.id.tv_web_share_title);
				left_arraw__dialog_img.setOnClickListener(new onclick());
				ImageButton iv_dialog_send = (ImageButton) selectDialog.findViewById(R.id.iv_dialog_send);
				iv_dialog_send.setOnClickListener(new onclick());
				share_content=(TextView) selectDialog.findViewById(R.id.et_web_share_content);
				iv_web_share_img=(ImageView) selectDialog.findViewById(R.id.iv_web_share_img);
				tv_web_share_title.setText(newDataEntity.getTitle());
				// The Weibo entry is removed now because the dialog's send button shares Weibo by
				// name rather than from the map.
				checkWebList.remove(checkWebList.keySet().iterator().next());
				selectDialog.show();
				// Cancelling, via Back or the arrow button, skips Weibo and moves on to the next
				// queued platform; a plain dismiss from the send button does not reach this
				// listener.
				selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (checkWebList.size() > 0) {
								showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
								// Only keys up to 4 update platformId; a larger key leaves the
								// previous value, so for {2, 6} both shares report platform 2 in
								// the success statistics.
								if (checkWebList.keySet().iterator().next() <= 4) {
									platformId = checkWebList.keySet().iterator().next();
								}
								checkWebList.remove(checkWebList.keySet().iterator().next());
								
							} 
					}
				});
			}else{
				showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
				if (checkWebList.keySet().iterator().next() <= 4) {
					platformId = checkWebList.keySet().iterator().next();
				}
				checkWebList.remove(checkWebList.keySet().iterator().next());
			}
			Log.i("WebActivity", checkWebList.size() + "");
		}
	};
	/**
	 * Receives 7, 8 and 9 from sharePlatform for cancel, success and error; each branch pops and
	 * shares the next queued platform, and this is what continues the chain. Code 6 does nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:

				break;
			case 7:
				showToast("取消分享");
				dimissLoadingDialog();
				if (checkWebList.entrySet().iterator().hasNext()) {
					showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList.remove(checkWebList.keySet().iterator().next());
				}
				break;
			case 8:
				showToast("分享成功");
				showMusic();
				//状态统计
				Api.create().couponTaskStatus(LookCouponDetailActivity.this, newDataEntity.getId(), user.getUid(), platformId, TRANSMIT_SUM);
				if (IsRetransmit != null && IsRetransmit.length==2) {
					isRetransmit = true;
					transpondTxt.setText("已转发");
				}
				dimissLoadingDialog();
				// Only the success path shows the loading dialog again before starting the next
				// share.
				if (checkWebList.entrySet().iterator().hasNext()) {
					showLoadingDialog();
					showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList.remove(checkWebList.keySet().iterator().next());
				} 
				break;
			case 9:
				dimissLoadingDialog();
				showToast("分享失败");
				if (checkWebList.entrySet().iterator().hasNext()) {
					showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList.remove(checkWebList.keySet().iterator().next());
				} 
				break;
			}
		};
	};

	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		}
	}

	/**
	 * Forwards each share outcome to handler as a message, so all UI work and queue advancing
	 * happen in handleMessage.
	 */
	class sharePlatform implements PlatformActionListener {

		@Override
		// 取消回调
		public void onCancel(Platform platform, int action) {
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

		@Override
		// 成功回调
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Message msg = handler.obtainMessage();
			msg.what = 8;
			handler.sendMessage(msg);

		}

		@Override
		// 失败回调
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			handler.sendMessage(msg);

		}
	}

	/**
	 * PNG is lossless, so the quality value of 100 has no effect; the whole encoded image is held
	 * in memory.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Builds contentUrl, which every share link is built from. The "友情转发" label, set when the
	 * score is "0", yields a link without re_id. Otherwise, for coupon 42 and uid 7, the link ends
	 * "cid=42&re_id=7". Users with an empty mobile number are sent to the binding screen instead.
	 */
	private void showShareMenu() {
		if (!user.getMobile().equals("")) {
			if (!shareTxt.getText().equals("友情转发")) {
				contentUrl = urlString + newDataEntity.getId().toString() + "&re_id="+ user.getUid();
			}else{
				contentUrl = urlString + newDataEntity.getId().toString() ;
			}
			System.out.println("IsRetransmit:"+IsRetransmit.length);
		} else {
			showToast("您还没有绑定手机，请先绑定手机！");
			IntentUtil.go2Activity(this, BangdingMobile.class, null);
		}
	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {

		case GET_COUPON:
			GetCouponResponse getCouponResponse = (GetCouponResponse) result;
			// A code of 0 shows the server's message; any other code shows the fixed success text.
			if (getCouponResponse.getCode() == 0) {
				showToast(getCouponResponse.getMsg());
			} else {
				showToast("领取优惠券成功");
			}
			break;
		case COLLECT_RECORD:
			CollectCouponResponse responses = (CollectCouponResponse) result;
			if (responses.getCode() == 1) {
				rightImg.setImageResource(R.drawable.coupon_detail_collect);
				showToast(responses.getMsg());
				showToast("collect success");
			} else {
				rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
				showToast(responses.getMsg());
			}
			break;
		case RETRANSNIT_RECORD:

			break;
		case IS_COLLECT:
			CollectStatusResponse statusResponse = (CollectStatusResponse) result;
			// A null data object shows the not-collected icon. Non-null data with is_collect other
			// than "1" leaves the icon unchanged.
			if (statusResponse.getData() != null ) {
				if(statusResponse.getData().getIs_collect().equals("1")){
					rightImg.setImageResource(R.drawable.coupon_detail_collect);
					showToast(statusResponse.getMsg());
				}
			}else{
				rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
				showToast(statusResponse.getMsg());
			}
			break;
		case IS_RETRANSMIT:

			break;
		case IS_SEARCH:

			break;
		case COUPON_COLLECT:
			CollectCouponResponse response = (CollectCouponResponse) result;
			// The icon follows the exact message text: only "收藏成功" shows the collected icon, and
			// every other message shows the not-collected one.
			if (response.getMsg().equals("收藏成功")) {
				rightImg.setImageResource(R.drawable.coupon_detail_collect);
				showToast(response.getMsg());
			} else {
				rightImg.setImageResource(R.drawable.coupon_detail_no_collect);
				showToast(response.getMsg());
			}
			break;
		case COUPON_SHARE:
			IsRetransmitRespone taskStatusResponse = (IsRetransmitRespone) result;
			if (taskStatusResponse != null ) {
				// Failures while reading the reply data are caught here, so the label update and
				// the share menu below still run.
				try {
					if(taskStatusResponse.getData().getPlatform_ids() != null){
						IsRetransmit = taskStatusResponse.getData().getPlatform_ids();
						if(taskStatusResponse.getData().getPlatform_ids().length == 3){
							transpondTxt.setText("已转发");
						}else{
							transpondTxt.setText("转发");
						}
					};
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The label set here decides in showShareMenu whether re_id goes into the link, so
				// it must come before that call.
				if (newDataEntity.getScore().equals("0")) {
					shareTxt.setText("友情转发");
				}else{
					shareTxt.setText("立即转发");
				}
				if(isShowPop ){
					isShowPop = false;
					showShareMenu();
				}
			}
			break;
		default:
			break;
		}

	}

	public void collectTipy(String flag) {

	}

	// 一键分享
	public void showOnekeyshare(String platform, boolean silent) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		if (platform == SinaWeibo.NAME) {
			oks.setTitle(shareTitleTxt  +  contentUrl + "&platform_id="+1);
			oks.setTitleUrl(contentUrl + "&platform_id="+1);
			// share_content only exists after getPopChecks has built the Weibo dialog, so the
			// Weibo branch depends on that dialog having been created.
			if(TextUtils.isEmpty(share_content.getText())){
				oks.setText(shareTitleTxt  +  contentUrl + "&platform_id="+1);
			}else{
				oks.setText(share_content.getText()+"\n"+shareTitleTxt  +  contentUrl + "&platform_id="+1);
			}
			
			oks.setUrl(contentUrl + "&platform_id="+1);
		}
		if (platform == WechatMoments.NAME) {
			oks.setTitle(shareTitleTxt );
			oks.setTitleUrl(contentUrl + "&platform_id="+2);
			oks.setText(shareTitleTxt );
			oks.setUrl(contentUrl + "&platform_id="+2);
		}
		if (platform == QZone.NAME) {
			oks.setTitle(shareTitleTxt );
			oks.setTitleUrl(contentUrl + "&platform_id="+3);
			oks.setText(shareTitleTxt );
			oks.setUrl(contentUrl + "&platform_id="+3);

		}
		if(platform ==Wechat.NAME){
			oks.setTitle(shareTitleTxt );
			oks.setTitleUrl(contentUrl );
			oks.setText(shareTitleTxt );
			oks.setUrl(contentUrl );
		}
		if (platform == QQ.NAME) {
			oks.setTitle(shareTitleTxt );
			oks.setTitleUrl(contentUrl );
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl );
		}
		if (platform == ShortMessage.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl );
			oks.setText(shareTitleTxt +" "+contentUrl);
			oks.setUrl(contentUrl);
		}
		if (platform == YixinMoments.NAME) {
			oks.setTitle(shareTitleTxt );
			oks.setTitleUrl(contentUrl + "&platform_id="+4);
			oks.setText(shareTitleTxt );
			oks.setUrl(contentUrl + "&platform_id="+4);
		}
		if (platform == Email.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl );
			oks.setText(shareTitleTxt +" "+contentUrl);
			oks.setUrl(contentUrl);
		}
		else {
			oks.setImageUrl("http://www.couponsite.example/Public/Admin/images/share_default.png");
		}
		oks.setSite(getString(R.string.app_name));// 分享对应的大标题
		oks.setSiteUrl("http://www.couponsite.example/");
		oks.setSilent(silent);

		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Routes the result to sharePlatform, which posts to handler and advances the queue.
		oks.setCallback(new sharePlatform());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(LookCouponDetailActivity.this);
	}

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
		public void onPageFinished(WebView arg0, String arg1) {
			super.onPageFinished(arg0, arg1);
			dimissLoadingDialog();
		}

	}
	
	/**
	 * Creates a new 160 by 120 dp popup below the collect icon on each call. A background drawable
	 * is set so that outside touches can dismiss it.
	 */
	public void showPop() {
		pop = new PopupWindow(popView,
				(int) DensityUtil.dp2Px(LookCouponDetailActivity.this, 160),
				(int) DensityUtil.dp2Px(LookCouponDetailActivity.this, 120), false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(rightImg);
	}

	/**
	 * A single listener class shared by all buttons here, dispatching on the view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.left_arraw_img:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					// With no page history, back opens MyCollectActivity and finishes this screen.
					IntentUtil.go2Activity(LookCouponDetailActivity.this, MyCollectActivity.class, null);
					finish();
				}
				break;

			case R.id.right_im:
				if (user == null) {
					showToast("您还没有登录");
					IntentUtil.go2Activity(LookCouponDetailActivity.this, RegisterAndLoginActivity.class, null);
				}else{
					Api.create().getCouponCollect(LookCouponDetailActivity.this,newDataEntity.getId(),user.getUid(), COUPON_COLLECT);
					System.out.println("Collect+++++++++++++++++++++");
				}
				break;

			case R.id.collect_layout:
				if (user == null) {
					showToast("您还没有登录");
					IntentUtil.go2Activity(LookCouponDetailActivity.this, RegisterAndLoginActivity.class, null);
				} else {
					Api.create().collectRecord(LookCouponDetailActivity.this,newDataEntity.getId(), user.getUid(), COLLECT_RECORD);
				}

				// pop is only assigned in showPop; collect_layout lives in popView and can only be
				// clicked while that popup is showing.
				pop.dismiss();
				break;

			case R.id.left_arraw__dialog_img:
				if (selectDialog.isShowing()) {
					// cancel rather than dismiss, so the dialog's OnCancelListener moves on to the
					// next platform.
					selectDialog.cancel();
				}
				break;
			case R.id.iv_dialog_send:
				if (selectDialog.isShowing()) {
					// dismiss does not fire onCancel, so Weibo is shared here with platformId 1,
					// and its result callback continues the chain.
					selectDialog.dismiss();
						showOnekeyshare(SinaWeibo.NAME,true);
						platformId = 1;
						showLoadingDialog();
				}
				break;
			}
		}
	}

	class JavaScriptInterface {
        private String TAG = "JsUseJaveInterface";
         
        public void setImgSrc(String imgSrc){
        	Toast.makeText(LookCouponDetailActivity.this, "你点击了图片"+imgSrc, Toast.LENGTH_SHORT).show();
        }         
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When Api.TUISONG is "YES", back restarts SplashActivity on a cleared task. The flag is
		// reset first, so this happens only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && Api.TUISONG.equals("YES")) {
			Api.TUISONG="";
			Intent intent = new Intent(LookCouponDetailActivity.this,
					SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Plays the default notification sound after a successful share.
	 */
	private void showMusic() {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();

	}

	@Override
	public void onProgressChanged(int progress) {
		dimissLoadingDialog();
	}
	
	@Override
	public void finish() {
		super.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
    protected void onStart() {
        super.onStart(); 
        // A skin of "1" gives an orange bar, "2" dark blue, and "0" the menu color; an empty or
        // any other value keeps the layout's background.
        String type=Storage.get(this, "skin");
        if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(
						R.color.menu_color));
			}
		}
    }
}
