/*
 * Shows one article or profile page in a WebView and drives the repost, collect and countdown
 * features around it. initView reads the article entity, builds the page URL, configures the
 * WebView and seeds the off-screen QR layout. onResume then asks the server for collect and free
 * status. A tap on the share bar requests task status; that response opens either the platform
 * menu or the system share window. Every server reply returns through loadData, keyed by the
 * request codes below. The shared fields checkWebList, platformId and contentUrl carry one
 * multi-platform share from the popup through showOnekeyshare and the handler, one platform at a
 * time.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import cn.norbedor.yibo.entity.CountTimeEntity;
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CheckUserStatusRespose;
import cn.norbedor.yibo.entity.json.CountTimeRespone;
import cn.norbedor.yibo.entity.json.IsCollectResponse;
import cn.norbedor.yibo.entity.json.IsFreeResponse;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskStatusResponse;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.webview.widget.IOnWebViewCallBack;
import cn.norbedor.yibo.webviewdetial.ShowWebImageActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;

public class WebActivity extends BaseActivity implements IOnWebViewCallBack {
	private WebView mWebView;
	ImageView rightImg;
	ImageView leftImg;
	RelativeLayout collectLayout, transpondLayout;
	String url;
	TextView collectTxt, transpondTxt;
	
	private PullToRefreshScrollView no_using_refresh_view;
	private LinearLayout ll_qr_image;
	private ImageView imageView_im_titile;
	ImageView iv_web_share_img;
	private TextView textView_im_title, tv_web_share_title,share_content;//二维码分享图片
	private ImageView imageView_im_qr;
	private View imageview;
	RelativeLayout shareLayout;
	private RelativeLayout top;
	LinearLayout ll_web_search_logo;
	TextView shareTxt;
	/**
	 * Platform number sent with the repost record after a successful share. It is set only from
	 * checkWebList keys no greater than 4, or to 1 by the Weibo send button.
	 */
	int platformId = 0;
	/**
	 * Request codes passed to Api or DataCenter calls and handed back as the first argument of
	 * loadData, which switches on them.
	 */
	private static final int RETRANSNIT_RECORD = 2;
	private static final int COLLECT_RECORD = 3;
	private static final int IS_COLLECT = 4;
	private static final int IS_RETRANSMIT = 5;
	private static final int IS_FREE = 7;
	private static final int IS_SEARCH = 8;
	private static final int TASL_STATUS = 10;
	private static final int CHECK_USER_STATUS = 11;
	private static final int COUNT_TIME = 13;
	boolean isTime = true;
	boolean isMobile = false;
	/**
	 * Platform ids already reposted, as returned by the task-status request; the share popup
	 * receives it and the success handler checks its length.
	 */
	int[] IsRetransmit;
	boolean flagclick1 = false;
	boolean flagclick2 = false;

	ScrollView mScrollView;
	private TextView web_rewards_txt, web_score_link_txt;
	boolean isRetransmit = false;
	private String type;
	String categoryId;
	String id;
	private String isFamous;
	/**
	 * Static flag read in onResume; when it equals 1, the platform share menu opens on every
	 * resume.
	 */
	public static int IS_SHAREPOPUP_3=0;
	private User user;
	private String imagePath;
	private RelativeLayout web_top;
	LayoutInflater mInflater;
	private SharePopupWindow shareWindow;
	private SharePopupWindow3 shareWindow3;
	private SharePopupWindow4 shareWindow4;
	View popView;
	String urlArtical = "http://www.share-site.example/?s=/wap/article/detail&did=";
	String urlFamous = "http://www.share-site.example/index.php?s=/wap/famous/details&id=";
	/**
	 * Built when the activity instance is created, so MainActivity.domain must already hold its
	 * value by then.
	 */
	String urlShare = "http://"+MainActivity.domain+"?s=/wap/article/detail&did=";
	PopupWindow pop;
	NewDataEntity newDataEntity;
	private Dialog selectDialog;
	private String shareTitleTxt;
	private String contentUrl;
	/**
	 * Lets the task-status response open a share window only once; it is cleared when a window
	 * opens and set again when any share window is dismissed or the phone-binding prompt is shown.
	 */
	private boolean isShowPop=true;
	/**
	 * Broadcast actions matched by the two receivers below: the first opens the share menu, the
	 * second renders and saves the QR image.
	 */
	private final String ACTION_NAME = "发送广播";
	private final String ACTION_NAME1 = "发送广播1";
	int n;
	/**
	 * Countdown that blocks the share bar. It is created only in the COUNT_TIME branch of
	 * loadData, so it stays null until that response starts it.
	 */
	private TimeCount time;
	
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	@Override
	protected void initView() {
		setContentView(R.layout.activity_web);
		// Both receivers are registered here and unregistered in destroy, so the two calls must
		// stay paired.
		registerBoradcastReceiver();
		registerBoradcastReceiver1();
		newDataEntity = new NewDataEntity();
		Intent intent = getIntent();
		isFamous = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		// The intent entity takes precedence; the JSON saved under "NewJson" is the fallback.
		// Later code dereferences newDataEntity without null checks, so one of the two sources
		// must supply it.
		newDataEntity = (NewDataEntity) intent.getSerializableExtra("NewDate");
		if (newDataEntity == null) {
			SharedPreferences preference = getSharedPreferences("user", MODE_PRIVATE);
			String json = preference.getString("NewJson", "");
			newDataEntity = (NewDataEntity) JsonUtil.read2Object(json, NewDataEntity.class);
		}

		user = DataCenter.getInstance().getUserInfo(this);
		mInflater = LayoutInflater.from(this);
		popView = mInflater.inflate(R.layout.share_pop, null);
		mWebView = (WebView) findViewById(R.id.web_view);
		rightImg = (ImageView) findViewById(R.id.right_im);
		leftImg = (ImageView) findViewById(R.id.left_arraw_img);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		shareTxt = (TextView) findViewById(R.id.share_txt);
		collectLayout = (RelativeLayout) popView.findViewById(R.id.collect_layout);
		transpondLayout = (RelativeLayout) popView.findViewById(R.id.transpond_layout);
		collectTxt = (TextView) popView.findViewById(R.id.collect_txt);
		transpondTxt = (TextView) popView.findViewById(R.id.transpond_txt);
		web_rewards_txt = (TextView) findViewById(R.id.web_rewards_txt);
		web_score_link_txt = (TextView) findViewById(R.id.web_score_link_txt);
		web_top = (RelativeLayout) findViewById(R.id.web_top);
		
		// The countdown logic runs only for articles with positive remaining score; otherwise no
		// COUNT_TIME request is made and the share bar is never locked.
		if(Double.parseDouble(newDataEntity.getRemain_score())>0){
			//对比时间差是否大于三十分钟
			long cur_time = (System.currentTimeMillis() / 1000);
			String old_time_str = Storage.getCurrtTime(this, "curr_time");
			long old_time = TextUtils.isEmpty(old_time_str) ? cur_time : Long.parseLong(old_time_str);
			// With no stored time, old_time equals cur_time and the difference is 0, so the cached
			// countdown is read. Example: stored 1000 and now 2900 gives 1900 > 1800, so the
			// record is deleted and the clock restarts.
			long time_dx = cur_time - old_time;
			if (time_dx > 60 * 30) {// 大于30分钟，则清除计时记录并重置时间
				DataCenter.getInstance().deleteCountTime(this);
				Storage.saveCurrtTime(this, "curr_time", System.currentTimeMillis() / 1000 + "");
			}else{
				//没有超过30分钟则直接从数据库里面取数据
				DataCenter.getInstance().getCountTime(this,COUNT_TIME);//取数据
			}
			
		}
		
		// One listener instance handles every button and branches on the view id; the collect and
		// transpond layouts live inside popView, not the activity layout.
		onclick onClick = new onclick();
		rightImg.setOnClickListener(onClick);
		leftImg.setOnClickListener(onClick);
		shareLayout.setOnClickListener(onClick);
		collectLayout.setOnClickListener(onClick);
		transpondLayout.setOnClickListener(onClick);

		// The reward bar is hidden unless rewards is non-"0" and type is "normal". When rewards or
		// type is null, the bar keeps its layout default.
		if (newDataEntity.getRewards() != null && type != null) {
			if (!newDataEntity.getRewards().equals("0") && type.equals("normal")) {
				if (!newDataEntity.getRewards().equals("0")) {
					web_rewards_txt.setText("转发奖励" + newDataEntity.getRewards() + "积分/次");
					web_score_link_txt.setText("好友浏览" + newDataEntity.getScore_link() + "积分/次");
				}
			} else {
				web_top.setVisibility(View.GONE);
			}
		}
		shareTitleTxt = newDataEntity.getTitle().toString();
		// Three URL shapes: a logged-in "normal" article carries the uid; "from_famous" uses the
		// "id" intent extra held in isFamous; any other case gets the article URL without uid.
		if (null != user && "normal".equals(type)) {
			url = urlArtical + newDataEntity.getId() + "&uid=" + user.getUid()+"&app=1&flag=true";

		} else if ("from_famous".equals(type)) {
			url = urlFamous + isFamous;
		} else {
			url = urlArtical + newDataEntity.getId()+"&app=1&flag=true";
		}

		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

		// Back presses go to the page history first and are consumed while history exists;
		// otherwise they fall through to onKeyDown.
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
							return true;
						}
					}
				}
				return false;
			}
		});

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Exposes this activity to page scripts as window.App, which is how the page reaches
		// resize.
		mWebView.addJavascriptInterface(this, "App");
		String temp = "<html><body bgcolor=\"black\"> <br/>"
				+ "<embed src=\""
				+ url
				+ "\" width=\"100%\" height=\"90%\" scale=\"noscale\""
				+ " type=\"application/x-shockwave-flash\"> </embed></body></html>";

		String mimeType = "text/html";
		String encoding = "utf-8";
		mWebView.loadDataWithBaseURL("null", temp, mimeType, encoding, "");

		Log.d("mmc", "url-----" + url);
		mWebView.loadUrl(url);
		// 处理图片点击事件
		mWebView.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistner");

		// Keeps every navigation inside this WebView and injects the image-click script once each
		// page finishes.
		mWebView.setWebViewClient(new MyWebViewClient());

		top = (RelativeLayout) findViewById(R.id.top);
		
		// Inflated but never attached to the window. It is the template for the shareable picture
		// that SaveImageToSysAlbum renders by hand, so its title and cover are filled here up
		// front.
		imageview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.create_qr_image,null);
		textView_im_title = (TextView)imageview.findViewById(R.id.textView_im_title);
		imageView_im_titile = (ImageView)imageview.findViewById(R.id.imageView_im_titile);
		imageView_im_qr = (ImageView)imageview.findViewById(R.id.imageView_im_qr);
		ll_qr_image = (LinearLayout)imageview.findViewById(R.id.ll_qr_image);
		textView_im_title.setText(newDataEntity.getTitle());
		Log.d("kkkkkkk", newDataEntity.getHeard_url());
		ImageLoader.getInstance().displayImage("http://www.share-site.example/" + newDataEntity.getPath(), imageView_im_titile);
	}
	/**
	 * Runs on every resume for a logged-in user and shows the loading dialog. The IS_COLLECT and
	 * IS_FREE replies each dismiss it in loadData.
	 */
	public void getData(){

		if (user != null) {
			showLoadingDialog();
			getSharedPreferences("curr_time", MODE_PRIVATE);
			String first_time = Storage.getCurrtTime(WebActivity.this, "curr_time");
			// Seeds the countdown reference time only when none is stored, so an existing value is
			// never overwritten here.
			if (first_time == null) {
				Storage.saveCurrtTime(WebActivity.this, "curr_time", System.currentTimeMillis() / 1000 + "");
			}
			// 是否已经收藏
			Api.create().isCollect(this, newDataEntity.getId(), user.getUid(), IS_COLLECT);
			Api.create().IsFree(this, user.getUid(), newDataEntity.getId(), IS_FREE);
		}

	}
	public void loadCompleted() {
	}
	@Override
	protected void resume() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		Log.d("kkkkkkk", "onResume");
		// Reloaded on each resume so that a login or logout done in another activity is picked up
		// before getData and the share checks run.
		user = DataCenter.getInstance().getUserInfo(this);
		getData();
		// The WebView's public onResume is called through reflection; each reflection failure is
		// only printed and the rest of onResume still runs.
		try {
			mWebView.getClass().getMethod("onResume").invoke(mWebView);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (IS_SHAREPOPUP_3==1) {
			isShowPop=false;
			showShareMenu();
		}
	}

	/**
	 * Unregisters the two receivers registered in initView.
	 */
	@Override
	public void destroy() {
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(mBroadcastReceiver1);
	}

	/**
	 * Bridge object exposed to page scripts as imagelistner. openImage is the target of the click
	 * handlers that addImageClickListner attaches to images.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Log.d("mmc", "openImage----------------");
			// The clicked image's src is passed under the key "image" to ShowWebImageActivity.
			Bundle bundle = new Bundle();
			bundle.putString("image", img);
			IntentUtil.go2Activity(WebActivity.this, ShowWebImageActivity.class, bundle);
			overridePendingTransition(R.anim.hold, R.anim.fade);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the URL into mWebView keeps every link inside this activity
		 * instead of an outside browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("mmc", "shouldOverrideUrl-------------");
			mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
			super.onPageFinished(view, url);
			// Handlers must be attached after each page finishes, because only then does the
			// document hold its img elements.
			addImageClickListner();

		}

		/**
		 * Sets an onclick on every img currently in the document; images added later by the page
		 * get no handler.
		 */
		private void addImageClickListner() {
			Log.d("mmc", "click--------------");
			// 遍历所有的图片，并添加onClick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
			mWebView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++)  "
					+ "{"
					+ "    objs[i].onclick=function()      " + "{"
					+ "          window.imagelistner.openImage(this.src);"
					+ "      }" + "  }" + "})()");
		}
	}

	/**
	 * Called from page script as App.resize. JavaScript bridge calls arrive off the UI thread, so
	 * the layout change is posted to it. The height is in CSS pixels and is multiplied by display
	 * density; for example, 500 at density 2.0 gives 1000 px, with the width set to the full
	 * screen width.
	 */
	@android.webkit.JavascriptInterface
	@SuppressWarnings("deprecation")
	public void resize(final float height) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setLayoutParams(new RelativeLayout.LayoutParams(getResources()
						.getDisplayMetrics().widthPixels,
						(int) (height * getResources()
								.getDisplayMetrics().density)));
				mWebView.getLayoutParams().height = (int) (height * getResources()
						.getDisplayMetrics().density);
			}
		});
	}

	/**
	 * Callback through which SharePopupWindow hands back the chosen platforms, keyed by integer
	 * and held in a TreeMap so they are processed in ascending key order.
	 */
	public interface GetPopCheckInter {
		public void getPopChecks(TreeMap<Integer, String> checkLists);
	}

	/**
	 * Encodes the bitmap as PNG; the quality argument of 100 has no effect for this lossless
	 * format.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();

	}
	/**
	 * Starts a share chain over the chosen platforms. The map must hold at least one entry,
	 * because next() is called on it unguarded. Only the lowest key is handled here; the rest are
	 * handled one at a time by the dialog cancel listener or by the handler after each share
	 * result.
	 */
	GetPopCheckInter getPopCheckInter = new GetPopCheckInter() {

		@Override
		public void getPopChecks(TreeMap<Integer, String> checkLists) {
			shareWindow.dismiss();
			checkWebList = checkLists;
			// When Weibo is the first choice, a full-screen compose dialog opens instead of
			// sharing at once. It is the only place share_content is assigned, and showOnekeyshare
			// reads that field for Weibo.
			if((checkWebList.entrySet().iterator().next()).getValue().equals(SinaWeibo.NAME)){
				selectDialog = new Dialog(WebActivity.this, R.style.dialogfullscreen);
				selectDialog.getWindow().setGravity(Gravity.FILL);
				selectDialog.setCancelable(true);
				selectDialog.setContentView(R.layout.web_share_dialog);
				LinearLayout left_arraw__dialog_img = (LinearLayout)selectDialog.findViewById(R.id.left_arraw__dialog_img);
				tv_web_share_title = (TextView) selectDialog.findViewById(R.id.tv_web_share_title);
				left_arraw__dialog_img.setOnClickListener(new onclick());
				ImageButton iv_dialog_send = (ImageButton)selectDialog.findViewById(R.id.iv_dialog_send);
				iv_dialog_send.setOnClickListener(new onclick());
				share_content = (TextView)selectDialog.findViewById(R.id.et_web_share_content);
				iv_web_share_img = (ImageView)selectDialog.findViewById(R.id.iv_web_share_img);
							
				// The compose dialog shows the first cover image only when the list is non-empty;
				// otherwise its image view keeps its layout default.
				if(newDataEntity.getCover_url().size()>0){
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.icon) // 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build(); // 构建完成
				ImageLoader.getInstance().displayImage(newDataEntity.getCover_url().get(0), iv_web_share_img,options);
				}
				tv_web_share_title.setText(newDataEntity.getTitle());
				// Weibo is removed before the dialog shows. Sending shares it from the
				// iv_dialog_send click; cancelling moves on to the next platform.
				checkWebList.remove(checkWebList.keySet().iterator().next());
				selectDialog.show();
				
				// Fires only on cancel (back arrow or the back key), not on the dismiss() used by
				// the send button, so sending does not skip ahead to the next platform here.
				selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
							if (checkWebList.size() > 0) {
								showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
								// The lowest remaining key is shared, recorded as platformId when
								// it is at most 4, then removed, so each platform is used once.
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
		}
	};

	/**
	 * Forwards each share outcome to handler as message 7 (cancel), 8 (success) or 9 (error), so
	 * the follow-up UI work and the next share in the chain run on the handler's thread.
	 */
	class sharePlatform implements PlatformActionListener {
		@Override
		public void onCancel(Platform platform, int action) {// 取消分享
			android.os.Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {// 分享成功
			Log.d("mmc", "----onCompleted");
			android.os.Message msg = handler.obtainMessage();
			msg.what = 8;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {// 分享失败
			Log.d("mmc", "----error");
			android.os.Message msg = handler.obtainMessage();
			msg.what = 9;
			handler.sendMessage(msg);
		}
	}

	// 在主线程里面处理消息并更新UI界面
	Handler handler = new Handler() {
		// Each outcome continues the chain with the next entry of checkWebList until the map is
		// empty. Only success plays a sound and sends the repost record with the platformId set
		// before that share.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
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
				if ("normal".equals(type)) {
					Api.create().retransmitRecord(WebActivity.this,
							user.getUid(), newDataEntity.getId(), platformId,
							RETRANSNIT_RECORD);
				} else {
					Api.create().retransmitRecordFamous(WebActivity.this,
							user.getUid(), newDataEntity.getId(), platformId,
							RETRANSNIT_RECORD);
				}
				// IsRetransmit still holds the task-status list from before this share; a length
				// of 2 here is marked "已转发" (reposted), the label loadData shows for a length of
				// 3.
				if (IsRetransmit != null) {
					int sum = IsRetransmit.length;
					if (sum == 2) {
						isRetransmit = true;
						transpondTxt.setText("已转发");
					}
				}
				// Repost status is requested again after every success; the reply comes back under
				// IS_RETRANSMIT.
				Api.create().isRetransmit(WebActivity.this, user.getUid(),
				 newDataEntity.getId(), IS_RETRANSMIT);
				if (checkWebList.entrySet().iterator().hasNext()) {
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
			default:
				break;
			}
		}
	};

	/**
	 * Shared click handler for the page's own views, popView and the Weibo compose dialog.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.left_arraw_img:
				// The page is blanked before MainActivity opens and this activity finishes.
				mWebView.loadUrl("about:blank");
				IntentUtil.go2Activity(WebActivity.this, MainActivity.class,
						null);
				dimissLoadingDialog();
				finish();
				break;
			// A logged-in user sends the collect request; COLLECT_RECORD in loadData then sets the
			// icon from the reply message.
			case R.id.right_im:
				if (user == null) {
					showToast("您还没有登录");
					IntentUtil.go2Activity(WebActivity.this,
							RegisterAndLoginActivity.class, null);
				} else {
					Api.create().collectRecord(WebActivity.this,
							newDataEntity.getId(), user.getUid(),
							COLLECT_RECORD);
				}
				break;
			// Task status and account status are both requested. The task-status reply opens the
			// share window if isShowPop allows; the account-status reply may clear the stored
			// user.
			case R.id.share_layout:
				if (user != null) {
					//查询任务状态
					Api.create().taskStatus(WebActivity.this, user.getUid(), newDataEntity.getId(),
							TASL_STATUS);
					//检查用户的状态
					Api.create().getCheckUserStatus(WebActivity.this, user.getUid(), CHECK_USER_STATUS);
				} else {
					showToast("您还没有登录");
					Intent loginIntent = new Intent(WebActivity.this,
							RegisterAndLoginActivity.class);
					WebActivity.this.startActivity(loginIntent);
					WebActivity.this.overridePendingTransition(R.anim.push_bottom_in,
							R.anim.push_bottom_out);
				}
				break;
			// Both actions in popView close pop afterwards, so pop must already have been created
			// by showPop.
			case R.id.collect_layout:
				if (user == null) {
					showToast("您还没有登录");
					IntentUtil.go2Activity(WebActivity.this,
							RegisterAndLoginActivity.class, null);
				} else {
					Api.create().collectRecord(WebActivity.this,
							newDataEntity.getId(), user.getUid(),
							COLLECT_RECORD);
				}
				pop.dismiss();
				break;
			case R.id.transpond_layout:
				if (user != null) {
					//查询任务状态
					Api.create().taskStatus(WebActivity.this, user.getUid(), newDataEntity.getId(),
							TASL_STATUS);
				} else {
					showToast("您还没有登录");
					Intent loginIntent = new Intent(WebActivity.this,
							RegisterAndLoginActivity.class);
					WebActivity.this.startActivity(loginIntent);
					WebActivity.this.overridePendingTransition(
							R.anim.push_bottom_in, 0);
				}
				pop.dismiss();
				break;
			// Cancelling rather than dismissing triggers the dialog's cancel listener, which skips
			// Weibo and shares the next platform.
			case R.id.left_arraw__dialog_img:
				if (selectDialog.isShowing()) {
					selectDialog.cancel();
				}
				break;
			// Dismissing does not fire the cancel listener, so only Weibo is shared here; the rest
			// of the chain continues in the handler after the Weibo result.
			case R.id.iv_dialog_send:
				if (selectDialog.isShowing()) {
					selectDialog.dismiss();
					showOnekeyshare(SinaWeibo.NAME, true);
					platformId = 1;
				}
				break;
			}
		}
	}
	public void collectTipy(String msg) {
	}
	/**
	 * Platforms still to be shared in the current chain, keyed by integer. The lowest key is
	 * always taken next and removed once used.
	 */
	TreeMap<Integer, String> checkWebList = new TreeMap<Integer, String>();

	// 接收接口返回的数据
	@Override
	public void loadData(int str, Response result) {
		// Dispatches each server reply by its request code; every branch except IS_RETRANSMIT and
		// IS_SEARCH ends by dismissing the loading dialog.
		super.loadData(str, result);
		switch (str) {
		// Task status updates three labels and flags: the transpond text, isTime, and the
		// share-bar text. The share-bar text later decides whether contentUrl carries re_id.
		case TASL_STATUS:
			TaskStatusResponse taskStatusResponse = (TaskStatusResponse) result;
			if (taskStatusResponse != null) {
				if (taskStatusResponse.getData().getPlatform_ids() != null) {
					IsRetransmit = taskStatusResponse.getData().getPlatform_ids();
					if (taskStatusResponse.getData().getPlatform_ids().length == 3) {
						transpondTxt.setText("已转发");
					} else {
						transpondTxt.setText("转发");
					}
				}
				if (taskStatusResponse.getData().getIs_time() == 1) {
					isTime = true;
				} else {
					isTime = false;
				}
				// is_free "1" shows "友情转发" (friendly repost); showShareMenu then builds contentUrl
				// without the user's re_id.
				if (taskStatusResponse.getData().getIs_free().equals("1")) {
					shareTxt.setText("友情转发");
				} else {
					shareTxt.setText("立即转发");
				}
				
				// Opens at most one share window per tap. MainActivity.photo_sharing "1" selects
				// the system-share window; any other value selects the platform menu.
				if (isShowPop) {
					isShowPop=false;
					if (MainActivity.photo_sharing.equals("1")) {
						showSystemShare();
					}else{
						showShareMenu();
					}
				}
			}
			
			dimissLoadingDialog();
			
			break;

		case IS_FREE:
			IsFreeResponse isFreeResponse = (IsFreeResponse) result;
			if (isFreeResponse.getData().getIs_free().equals("0")) {
				shareTxt.setText("立即转发");
			} else {
				shareTxt.setText("友情转发");
			}
			dimissLoadingDialog();
			break;
		// 是否被收藏
		case IS_COLLECT:
			// is_collect "1" shows the saved-star icon; any other value shows the plain star.
			IsCollectResponse response1 = (IsCollectResponse) result;
			if (response1.getData().getIs_collect().equals("1")) {
				rightImg.setImageResource(R.drawable.web_start_save);
			} else {
				rightImg.setImageResource(R.drawable.start);
			}

			dimissLoadingDialog();
			break;
		// The icon is chosen by matching the reply text against "收藏成功" (collected successfully);
		// any other message gets the plain star.
		case COLLECT_RECORD:
			Response response = (Response) result;
			if (response.getMsg().equals("收藏成功")) {
				rightImg.setImageResource(R.drawable.web_start_save);
			} else {
				rightImg.setImageResource(R.drawable.start);
			}
			showToast(response.getMsg());
			dimissLoadingDialog();
			break;
		// 检查用户的状态
		case CHECK_USER_STATUS:
			// A forbidden account has its stored user info deleted here, but the user field keeps
			// its value until the next onResume reloads it.
			CheckUserStatusRespose checkUserStatusRespose = (CheckUserStatusRespose) result;
			if (checkUserStatusRespose.getCode()==1) {
				// 是否被封号
				if (checkUserStatusRespose.getDate().getIs_forbidden().equals("1")) {
					DataCenter.getInstance().deleteUserInfo(WebActivity.this);
					Toast.makeText(WebActivity.this, "抱歉！你的账号已被禁用，请联系客服！", Toast.LENGTH_LONG).show();
				}
			}
			dimissLoadingDialog();
			break;
		case COUNT_TIME:
			CountTimeRespone countTimeRespone=(CountTimeRespone) result;
			System.out.println("=======countTimeRespone========="+countTimeRespone.getMsg());
			if (countTimeRespone != null ) {
				CountTimeEntity countTimeEntity =  countTimeRespone.getData();
				System.out.println("=======countTimeEntity======="+countTimeEntity);
					// is_close 0 means the countdown should run; any other value cancels a running
					// timer.
					if (countTimeEntity.getIs_close()==0) {
						System.out.println("========定时器开始===first_s====");
						SharedPreferences preference1 = getSharedPreferences("first_s", MODE_PRIVATE);
						// The "first_s" flag defaults to true per article id, so a countdown
						// starts at most once while the flag is false. onTick sets it back to true
						// and onFinish sets false, so a countdown left before finishing starts
						// again on the next visit.
						boolean first = preference1.getBoolean(newDataEntity.getId(), true);
						if(first){
							preference1.edit().putBoolean(newDataEntity.getId(), false).commit();
							// The duration is getTime() times 1100 ms, ticking once per second.
							// Example: a time of 10 gives 11000 ms, so the first label reads 11
							// seconds.
							time=new TimeCount(countTimeEntity.getTime()*1100, 1000);
							time.start();
						
						}
					}else{
						//停止计时器
						if (time != null) {
							time.cancel();
						}
					}
				}		
			dimissLoadingDialog();
			
			break;
		}

	}

	/**
	 * 分享到指定平台
	 */
	@SuppressWarnings("deprecation")
	public void showOnekeyshare(String platform, boolean silent) {
		// Builds one OnekeyShare for a single platform with silent mode as given. Title, text and
		// link are chosen per platform, and the image comes from the disk cache or a URL. The
		// result is reported through sharePlatform.
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// Weibo, WechatMoments, QZone and YixinMoments append platform_id 1 to 4 to the link.
		// Weibo also puts the link into the title and text, because that post is plain text.
		if (platform == SinaWeibo.NAME) {
			oks.setTitle(shareTitleTxt + contentUrl + "&platform_id="
					+ 1);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 1);
			if (TextUtils.isEmpty(share_content.getText())) {
				oks.setText(shareTitleTxt + contentUrl + "&platform_id="
						+ 1);
			} else {
				// Text the user typed in the compose dialog goes first, followed by a newline,
				// then the title and link.
				oks.setText(share_content.getText() + "\n" + shareTitleTxt + contentUrl + "&platform_id=1");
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
			oks.setTitleUrl(contentUrl + "&platform_id="
					+ 3);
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
		// ShortMessage and Email append the link to the text after a space.
		if (platform == ShortMessage.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt + " " + contentUrl);
			oks.setUrl(contentUrl);
		}
		if (platform == YixinMoments.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl + "&platform_id="
					+ 4);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl + "&platform_id="
					+ 4);
		}
		if (platform == Email.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt + " " + contentUrl);
			oks.setUrl(contentUrl);
		}
		// 去本地读取图片，没有就直接拿url分享
		if (newDataEntity.getPath() != null) {
			// A cached cover file is used as a local path only when it is larger than 50 * 1024 =
			// 51200 bytes. A smaller file, a cache miss, or YixinMoments uses the image URL
			// instead.
			if (ImageLoader.getInstance().getDiscCache()
					.get("http://www.share-site.example/" + newDataEntity.getPath()) == null) {
				oks.setImageUrl("http://www.share-site.example/" + newDataEntity.getPath());
			} else if (platform == YixinMoments.NAME) {
				oks.setImageUrl("http://www.share-site.example/" + newDataEntity.getPath());
			} else {
				File f = new File(ImageLoader.getInstance().getDiscCache()
						.get("http://www.share-site.example/" + newDataEntity.getPath()).getPath());
				if (f.length() > 50 * 1024) {
					oks.setImagePath(ImageLoader.getInstance().getDiscCache()
							.get("http://www.share-site.example/" + newDataEntity.getPath())
							.getPath());
				} else {
					oks.setImageUrl("http://www.share-site.example/" + newDataEntity.getPath());
				}

			}
		} else {
			// Used whenever the entity has no cover path.
			oks.setImageUrl("http://www.share-site.example/Public/Admin/images/share_default.png");
		}
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.share-site.example/");
		// 设置静默分享，直接分享不弹出编辑窗口
		oks.setSilent(silent);
		// With a null platform no target is set, and OnekeyShare picks one itself.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 执行图文分享
		oks.setCallback(new sharePlatform());
		// Every share passes through ShareContentCustomizeDemo, which leaves the parameters
		// unchanged.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

	/**
	 * Shows popView as a 160 by 120 dp dropdown under the collect icon.
	 */
	public void showPop() {
		pop = new PopupWindow(popView,
				(int) DensityUtil.dp2Px(this, 160), (int) DensityUtil.dp2Px(
						this, 120), false);
		// A non-null background is set so touches outside the window can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(rightImg);// 在rightImg下方显示窗口
	}

	/**
	 * Countdown for the share bar: while ticking, the bar is unclickable, gray and labelled with
	 * the remaining seconds; when done, it is restored, clickable and labelled "立即转发" (repost
	 * now).
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Same "first_s" store that loadData reads, keyed by article id.
		 */
		SharedPreferences preference1 = getSharedPreferences("first_s", MODE_PRIVATE);

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			shareLayout.setBackgroundResource(R.drawable.register_confirm_bg);
			shareTxt.setText("立即转发");
			System.out.println("===========计时完成==============");
			preference1.edit().putBoolean(newDataEntity.getId(), false).commit();
			shareLayout.setClickable(true);
		}

		/**
		 * Whole seconds remaining are shown; for example, 10500 ms left shows 10.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			shareLayout.setClickable(false);
			shareTxt.setText((millisUntilFinished / 1000) + "秒后立即转发");
			preference1.edit().putBoolean(newDataEntity.getId(), true).commit();
			shareLayout.setBackgroundResource(R.drawable.share_gray);
		}
	}

	// 隐藏加载框
	@Override
	public void onProgressChanged(int newProgress) {
		// Any progress report from the web view hides the loading dialog.
		dimissLoadingDialog();
	}

	/**
	 * 返回键：清空网页，从推送打开时回到启动页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The page is blanked on every back press. Only when opened from a push (Api.TUISONG
		// "YES") is the flag cleared, the splash screen started on a cleared task and the key
		// consumed; otherwise default back handling follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.loadUrl("about:blank");
			if (Api.TUISONG.equals("YES")) {
				Api.TUISONG = "";
				Intent intent = new Intent(this , SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Hook called by OnekeyShare before each platform share; the body leaves paramsToShare
	 * unchanged.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {


		}

	}

	/**
	 * Plays the default notification sound; called only after a successful share.
	 */
	private void showMusic() {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// The local type shadows the field of the same name; the field is not touched. Skins "1",
		// "2" and "0" recolor the top bar and share bar; any other value keeps the layout colors.
		String type = Storage.get(this, "skin");
		if(!TextUtils.isEmpty(type)){
			if(type.equals("1")){
				top.setBackgroundColor(this.getResources().getColor(android.R.color.holo_orange_light));
				shareLayout.setBackgroundColor(this.getResources().getColor(android.R.color.holo_orange_light));
		
			}else if(type.equals("2")){
				top.setBackgroundColor(this.getResources().getColor(android.R.color.holo_blue_dark));
				shareLayout.setBackgroundColor(this.getResources().getColor(android.R.color.holo_blue_dark));
				
			}else if(type.equals("0")){
				top.setBackgroundColor(this.getResources().getColor(R.color.menu_color));
				shareLayout.setBackgroundColor(this.getResources().getColor(R.color.menu_color));
			}
		}
		Log.d("kkkkkkk", "onStart");
	}
	@Override
	protected void onPause() {
	super.onPause();
	if (pop != null) {
		pop.dismiss();
	}
	Log.d("kkkkkkk", "onPause");
}
	//广播接收者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Matches the action string that ACTION_NAME registers and opens the platform share menu.
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("发送广播")){
				showShareMenu();
				Log.d("kkkkkkk", "1111111111111");
			}
		}
	};
	/**
	 * Must run before any "发送广播" broadcast is expected; initView calls it first thing.
	 */
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}


		//广播接收者
		private BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
			// Renders contentUrl as a QR code into the off-screen layout, then saves and shows the
			// picture. contentUrl is set only by showShareMenu or showSystemShare, so one of them
			// must have run first.
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("发送广播1")){
					Log.d("kkkkkkk", "22222222222");
					createQRImage(contentUrl);
					SaveImageToSysAlbum();
				}
			}
		};
		
		public void registerBoradcastReceiver1(){
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction(ACTION_NAME1);
			registerReceiver(mBroadcastReceiver1, myIntentFilter);
		}
		
		/**
		 * Needs a non-null user with a mobile number. Without one, it prompts for phone binding
		 * and re-allows the popup. The share-bar label decides whether contentUrl includes re_id,
		 * which is the user's uid.
		 */
		public void showShareMenu() {
			if (!user.getMobile().equals("")) {
				 if (!shareTxt.getText().equals("友情转发")) {
					 contentUrl = urlShare
							+ newDataEntity.getId().toString() + "&re_id="
							+ user.getUid();
				} else {
					contentUrl = urlShare + newDataEntity.getId().toString();
				}
				// The popup receives IsRetransmit and reports the chosen platforms back through
				// getPopCheckInter.
				shareWindow = new SharePopupWindow(this, getPopCheckInter,
						IsRetransmit);
				// Re-enables automatic opening from the next task-status reply once this window
				// closes.
				shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						isShowPop=true;
					}
				});
				shareWindow.showAtLocation((View) findViewById(R.id.web_relayout),
						Gravity.BOTTOM, 0, 0);
			}else {
				showToast("您还没有绑定手机，请先绑定手机！");
				isShowPop=true;
				IntentUtil.go2Activity(this, BangdingMobile.class, null);
			}
		}
		
	
		/**
		 * Same phone check and contentUrl rule as showShareMenu, but opens SharePopupWindow3
		 * instead of the platform menu.
		 */
		private void showSystemShare() {
			if (!user.getMobile().equals("")) {
				 if (!shareTxt.getText().equals("友情转发")) {
					 contentUrl = urlShare
							+ newDataEntity.getId().toString() + "&re_id="
							+ user.getUid();
				} else {
					contentUrl = urlShare + newDataEntity.getId().toString();
				}
				shareWindow3 = new SharePopupWindow3(this);
				shareWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						isShowPop=true;
					}
				});
				shareWindow3.showAtLocation((View) findViewById(R.id.web_relayout),
						Gravity.BOTTOM, 0, 0);
			}else {
				showToast("您还没有绑定手机，请先绑定手机！");
				isShowPop=true;
				IntentUtil.go2Activity(this, BangdingMobile.class, null);
			}
			
		}
		/**
		 * A null or empty URL returns at once, leaving the previous QR image in place. ZXing
		 * encodes the URL as UTF-8 into a 150 by 150 matrix, which is copied into an ARGB pixel
		 * array. A WriterException is printed and the image is left unchanged.
		 */
		public void createQRImage(String url){
			try {
				if (url == null || "".equals(url) || url.length() < 1) {
					return ;
				}
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(url,
						BarcodeFormat.QR_CODE,150,150, hints);// 生成矩阵
				int[] pixels = new int[150 * 150];
				for (int y = 0; y < 150; y++) {
					for (int x = 0; x < 150; x++) {
						if (bitMatrix.get(x, y)) {
							// Row-major index: the pixel at x = 3, y = 2 lands at 2 * 150 + 3 =
							// 303.
							pixels[y * 150 + x] = 0xff000000;
						} else {
							pixels[y * 150 + x] = 0xffffffff;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(150, 150,Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, 150, 0, 0, 150, 150);
				imageView_im_qr.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		/**
		 * The layout was never attached to a window, so it is measured with UNSPECIFIED and laid
		 * out at its measured size by hand; without that it has zero size and no drawing cache.
		 * The PNG goes to DCIM/Camera under one fixed name, replacing the previous file each time.
		 */
		private void SaveImageToSysAlbum() {
			// 指定测量视图的参数
			ll_qr_image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				    		    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			
			// layout(left, top, right, bottom),通过调用layout方法来设置布局。
			ll_qr_image.layout(0, 0, ll_qr_image.getMeasuredWidth(), ll_qr_image.getMeasuredHeight());
			
			ll_qr_image.buildDrawingCache();
			ll_qr_image.setDrawingCacheEnabled(true);
			// 得到绘制缓存后的Bitmap对象
			Bitmap bitmap = ll_qr_image.getDrawingCache();
			// 将Bitmap压缩成PNG，质量为原来的100%
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			String fileName = "分享的图片";

			// Path under external storage; writing there depends on the app's storage permission.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera";
			File destDir = new File(path);

			File file = null;
			// mkdir creates only the last directory; if DCIM itself is missing, the open below
			// fails and is caught.
			if (!destDir.isFile()) {
				destDir.mkdir();
			}
			file = new File(destDir, fileName + ".png");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(byteArray, 0, byteArray.length);
				fos.flush();
				fos.close();
				// The preview popup opens only after a successful write; on any IO failure the
				// error is printed and nothing is shown.
				showPic();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Shows the saved-picture popup centered vertically; dismissing it re-allows the share
		 * popup.
		 */
		private void showPic() {	
			shareWindow4 = new SharePopupWindow4(this);
			shareWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					isShowPop=true;
				}
			});
			shareWindow4.showAtLocation((View) findViewById(R.id.web_relayout),
					Gravity.CENTER_VERTICAL, 0, 0);
		}
		
}
