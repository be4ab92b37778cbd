/*
 * Shows an advertisement's web page with pull-to-refresh, records the click, and lets a logged-in
 * user share the ad to several platforms one after another. initView takes the entity from the
 * intent, or from JSON saved in preferences, builds research icons and loads the page; onResume
 * and refresh fetch status through Api, and each reply comes back by request code into loadData.
 * Tapping share requests task status, whose reply opens ShareAdvisePopWindow through
 * showShareMenu. The window returns a TreeMap of checked platforms to getPopCheckInter, which
 * shares the first entry. Each share result reaches handler, which shares the next entry, so
 * checkWebList and platformId are state that these callbacks share.
 */
package cn.norbedor.yibo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.norbedor.yibo.entity.NewDataEntity;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.CheckUserStatusRespose;
import cn.norbedor.yibo.entity.json.IsFreeResponse;
import cn.norbedor.yibo.entity.json.NewDataResearch;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.TaskStatusResponse;
import cn.norbedor.yibo.onekeyshare.OnekeyShare;
import cn.norbedor.yibo.onekeyshare.ShareContentCustomizeCallback;
import cn.norbedor.yibo.util.DensityUtil;
import cn.norbedor.yibo.util.IntentUtil;
import cn.norbedor.yibo.util.JsonUtil;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.view.PullToRefreshView;
import cn.norbedor.yibo.webview.widget.IOnWebViewCallBack;
import cn.norbedor.yibo.webviewdetial.ShowWebImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Description:广告详情页面<br/>
 */
public class AdviseDetailActivity extends BaseActivity implements IOnWebViewCallBack {

	/**
	 * Request codes passed as the last argument of Api calls; loadData switches on the same values
	 * to tell replies apart, so the values must stay distinct.
	 */
	private static final int CHECK_USER_STATUS = 11;

	private static final int IS_COLLECT = 4;

	private static final int RETRANSNIT_RECORD = 2;

	private static final int IS_FREE = 7;

	private static final int TASL_STATUS = 10;

	private static final int ADVISE_VIEW_RECORDE = 14;

	private static final int ADVISE_CLICL_RECORDE = 30;

	private static final int ADVISE_VIEW = 16;

	String categoryId;

	private static final int IS_SEARCH = 8;

	ImageView leftImg;

	TextView shareTxt;

	/**
	 * Platform ids returned by the task-status reply; handed to ShareAdvisePopWindow and checked
	 * for length 2 after a successful share.
	 */
	int[] IsRetransmit;

	private static final int IS_RETRANSMIT = 5;

	/**
	 * Recreated on every showShareMenu call, and dismissed by getPopCheckInter before sharing
	 * starts.
	 */
	private ShareAdvisePopWindow shareWindow;

	/**
	 * Built only when the first checked platform is SinaWeibo; the dialog cases in onclick assume
	 * it exists.
	 */
	private Dialog selectDialog;

	NewDataEntity newDataEntity;

	/**
	 * Stops a second task-status reply from opening the share menu again; cleared when the menu
	 * opens and set back to true when it is dismissed or the phone check fails.
	 */
	private boolean isShowPop = true;

	private String shareTitleTxt;

	/**
	 * Set only in showShareMenu; every showOnekeyshare call builds its links from it, so the menu
	 * must be shown before any share.
	 */
	private String contentUrl;

	private String imagePath;

	/**
	 * Starts as the entity link; initView then appends the id and "&flag=true", and refresh
	 * reloads that value.
	 */
	String url;

	LinearLayout ll_web_search_logo;

	TextView collectTxt;

	TextView transpondTxt;

	RelativeLayout transpondLayout;

	RelativeLayout shareLayout;

	RelativeLayout collectLayout;

	/**
	 * Ends up holding the research id of the last loop pass; each click listener keeps its own
	 * copy in researchId.
	 */
	String id;

	ImageView rightImg;

	String link;

	View popView;

	PopupWindow pop;

	private RelativeLayout web_top;

	private RelativeLayout top;

	private String urlm2;

	private String type;

	private PullToRefreshView no_using_refresh_view;

	private boolean isFirst;

	private String isFamous;

	LayoutInflater mInflater;

	private TextView tv_web_share_title;// 打开选择框显示的标题

	/**
	 * Assigned only when the SinaWeibo edit dialog is built; the SinaWeibo branch of
	 * showOnekeyshare reads its text.
	 */
	private TextView share_content;

	ImageView iv_web_share_img;

	private TextView web_rewards_txt;

	private TextView web_score_link_txt;

	private WebView mWebView;

	private User user;

	// 是否已转发
	boolean isRetransmit = false;

	String urlString = "http://www.sharenews.example/?s=/wap/article/detail&did=";

	private TimeCount time;

	/***************************************** 分享标记 ******************************************/

	boolean isTime = true;

	boolean isMobile = false;

	/**
	 * Pull-down reloads the same url, attaches the JS bridge and client again, shows the loading
	 * dialog and asks for status again; loadCompleted, called from onPageFinished or loadData,
	 * ends the refresh animation.
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			mWebView.loadUrl(url);
			mWebView.addJavascriptInterface(new JavascriptInterface(AdviseDetailActivity.this), "imagelistner");
			mWebView.setWebViewClient(new MyWebViewClient());
			showLoadingDialog();
			getData();
		}

	};

	boolean flagclick1 = false;

	boolean flagclick2 = false;

	/**
	 * Reads the entity and flags, records the click, builds the research icons, wires the views
	 * and starts loading the page.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_advise_detail);

		// 新的数据对象
		newDataEntity = new NewDataEntity();

		Intent intent = getIntent();
		// 接收数据
		newDataEntity = (NewDataEntity) intent.getSerializableExtra("NewDate");
		isFamous = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		// Defaults to true when the starter did not pass the flag.
		isFirst = intent.getBooleanExtra("isFirstClickAdv", true);

		SharedPreferences mpreferences = getSharedPreferences("click_task", Context.MODE_PRIVATE);

		// Falls back to the JSON saved under "NewJson" in the "user" preferences when the intent
		// has no "NewDate" extra; later lines use the result without a null check.
		if (newDataEntity == null) {
			SharedPreferences preference = getSharedPreferences("user", Context.MODE_PRIVATE);
			Class<NewDataEntity> dataEntity = NewDataEntity.class;
			String json = preference.getString("NewJson", "");
			newDataEntity = (NewDataEntity) JsonUtil.read2Object(json, dataEntity);

		}

		// The click record is sent as soon as the page opens; its reply is only logged in loadData
		// under ADVISE_CLICL_RECORDE.
		Api.create().adviseClickRecorde(this, newDataEntity.getId(), getuniqueId(), "0", ADVISE_CLICL_RECORDE);

		// 取得URL
		url = newDataEntity.getLink();

		user = DataCenter.getInstance().getUserInfo(this);

		mInflater = LayoutInflater.from(this);
		// popView is inflated once here; the collect and transpond views are looked up inside it,
		// while the PopupWindow that shows it is created only in showPop.
		popView = mInflater.inflate(R.layout.share_pop, null);

		ll_web_search_logo = (LinearLayout) findViewById(R.id.ll_web_search_logo);

		// 如果没有研究
		if (newDataEntity.getResearchs() == null) {
			ll_web_search_logo.setVisibility(View.GONE);
		} else {
			// Uses the index field as the loop counter and adds one icon for each research entry.
			for (index = 0; index < newDataEntity.getResearchs().size(); index++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.web_search_logo));
				id = ((NewDataResearch) newDataEntity.getResearchs().get(index)).getResearch_id();
				final String researchId = id;
				// The listener captures the final researchId, because the id field is overwritten
				// on each pass.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent inentsearch = new Intent(AdviseDetailActivity.this, WebSearchActivity.class);
						inentsearch.putExtra("rids", researchId);
						startActivity(inentsearch);
					}
				});
				// linearlayout的布局参数，wrap_content和fill_parent是布局参数值
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 间距的像素
				params.setMargins(0, 20, 0, 0);
				// 设置好布局参数
				imageView.setLayoutParams(params);
				// 将imageview加入到框架中
				ll_web_search_logo.addView(imageView);
				// Together these checks leave an icon visible only when is_research is 0 and
				// research_id is not "0"; for example is_research 0 with id "12" stays visible,
				// while is_research 1 or id "0" hides it.
				if (((NewDataResearch) newDataEntity.getResearchs().get(index)).getIs_research() != 0) {
					imageView.setVisibility(View.GONE);
				}
				if (((NewDataResearch) newDataEntity.getResearchs().get(index)).getResearch_id().equals("0")) {
					imageView.setVisibility(View.GONE);
				}

				if (((NewDataResearch) newDataEntity.getResearchs().get(index)).getIs_research() == 0
						&& !((NewDataResearch) newDataEntity.getResearchs().get(index)).getResearch_id().equals("0"))
					imageView.setVisibility(View.VISIBLE);
			}
		}

		mWebView = (WebView) findViewById(R.id.web_view);
		leftImg = (ImageView) findViewById(R.id.left_arraw_img);
		shareTxt = (TextView) findViewById(R.id.share_txt);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		collectLayout = (RelativeLayout) popView.findViewById(R.id.collect_layout);
		transpondLayout = (RelativeLayout) popView.findViewById(R.id.transpond_layout);
		collectTxt = (TextView) popView.findViewById(R.id.collect_txt);
		transpondTxt = (TextView) popView.findViewById(R.id.transpond_txt);

		web_rewards_txt = (TextView) findViewById(R.id.web_rewards_txt);
		web_score_link_txt = (TextView) findViewById(R.id.web_score_link_txt);
		web_top = (RelativeLayout) findViewById(R.id.web_top);

		no_using_refresh_view = (PullToRefreshView) findViewById(R.id.no_using_refresh_view);
		no_using_refresh_view.setOnHeaderRefreshListener(headerRefreshListener);
		no_using_refresh_view.setPullLoadEnable(false);

		// One onclick class serves every clickable view and dispatches on the view id.
		leftImg.setOnClickListener(new onclick());
		shareLayout.setOnClickListener(new onclick());
		collectLayout.setOnClickListener(new onclick());
		transpondLayout.setOnClickListener(new onclick());

		// The reward banner is hidden when the reward is "0" or the type extra is not "normal";
		// otherwise it shows the reward and the per-view score. When rewards is null the layout is
		// left as it is.
		if (null != newDataEntity.getRewards()) {
			if (newDataEntity.getRewards().equals("0") || !type.equals("normal")) {
				web_top.setVisibility(View.GONE);
			} else {
				if (newDataEntity.getRewards().equals("0")) {

				} else {
					web_rewards_txt.setText("转发奖励" + newDataEntity.getRewards() + "积分/次");
					web_score_link_txt.setText("好友浏览" + newDataEntity.getScore_link() + "积分/次");
				}
			}
		}

		System.out.println("newDataEntity=========" + newDataEntity.getLink());

		// Used as the title, and often the text, for every share platform.
		shareTitleTxt = newDataEntity.getTitle().toString();
		// For link "L" and id "5" this gives "L5&flag=true".
		url = url + newDataEntity.getId() + "&flag=true";

		mWebView.getSettings().setJavaScriptEnabled(true);// 设置webview支持javascript脚本
		mWebView.getSettings().setLoadsImagesAutomatically(true); // 设置可以自动加载图片
		mWebView.setHorizontalScrollBarEnabled(true);// 显示水平滚动条

		mWebView.setVerticalScrollBarEnabled(true); // 显示垂直滚动条

		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

		// 设置返回键的点击事件
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			// Back goes through the WebView's own history first; returning false when there is
			// nothing to go back to lets onKeyDown handle the key.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& mWebView.canGoBack()) {
					mWebView.goBack(); // 返回键操作
					flag = true;
				}
				return flag;
			}
		});

		mWebView.loadUrl(url);// 加载URL
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		mWebView.setWebViewClient(new MyWebViewClient());

		// Dismissed by onPageFinished or by the first onProgressChanged callback.
		showLoadingDialog();
		top = (RelativeLayout) findViewById(R.id.top);

	}

	/**
	 * Works only with a logged-in user; saves the current time in seconds under "curr_time" the
	 * first time, then asks for the collect and free status. The IS_FREE reply is handled in
	 * loadData.
	 */
	public void getData() {
		if (user != null) {
			SharedPreferences sp_time = getSharedPreferences("curr_time", 0);
			String str_curr_time = Storage.getCurrtTime(this, "curr_time");
			if (str_curr_time == null) {
				Storage.saveCurrtTime(this, "curr_time", (System.currentTimeMillis() / 1000) + "");
			}
			Api.create().isCollect(this, newDataEntity.getId(), user.getUid(), IS_COLLECT);
			Api.create().IsFree(this, user.getUid(), newDataEntity.getId(), IS_FREE);

			System.out.println("newDataEntity.getRemain_score()===" + newDataEntity.getRemain_score());

		}
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Computes a top margin of one third of the screen height.
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
	}

	/**
	 * Dispatches clicks on the toolbar, the popup and the SinaWeibo dialog by view id.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Sends two requests: the task-status reply opens the share menu, and the user-status
			// reply may log out a banned user. Without a login it opens the login screen instead.
			case R.id.share_layout:

				if (user != null) {
					Api.create().taskStatus(AdviseDetailActivity.this, user.getUid(), newDataEntity.getId(), TASL_STATUS);
					Api.create().getCheckUserStatus(AdviseDetailActivity.this, user.getUid(), CHECK_USER_STATUS);
				} else {
					showToast("您还没有登录");
					Intent intent = new Intent(AdviseDetailActivity.this, RegisterAndLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
				}

				break;
			// The popup is dismissed whether or not the user is logged in, so pop must already
			// have been created by showPop.
			case R.id.transpond_layout:
				if (user != null) {
					Api.create().taskStatus(AdviseDetailActivity.this, user.getUid(), newDataEntity.getId(), TASL_STATUS);
				} else {
					showToast("您还没有登录");
					Intent intent = new Intent(AdviseDetailActivity.this, RegisterAndLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in, 0);
				}
				pop.dismiss();
				break;

			// Returns to MainActivity and closes this page.
			case R.id.left_arraw_img:
				IntentUtil.go2Activity(AdviseDetailActivity.this, MainActivity.class, null);
				finish();

				break;
			// These two ids exist only in selectDialog. Cancelling, rather than dismissing,
			// triggers the dialog's cancel listener, which moves on to the next platform.
			case R.id.left_arraw__dialog_img:
				if (selectDialog.isShowing()) {
					selectDialog.cancel();
				}
				break;
			// Shares to SinaWeibo silently with platformId 1, the same id that its links carry.
			// The loading dialog stays up until handler receives the result.
			case R.id.iv_dialog_send:
				if (selectDialog.isShowing()) {
					selectDialog.dismiss();
					showOnekeyshare(SinaWeibo.NAME, true);
					platformId = 1;
					showLoadingDialog();// 加入影子
				}
				break;
			}
		}

	}

	public void loadCompleted() {
		no_using_refresh_view.onHeaderRefreshComplete();
	}

	@Override
	protected void resume() {

	}

	/**
	 * Reloads the user so a login made on another screen takes effect, then asks for status again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user = DataCenter.getInstance().getUserInfo(this);
		getData();
	}

	@Override
	public void destroy() {

	}

	// 封装分享的方法
	public void showOnekeyshare(String platform, boolean silent) {
		// Builds one OnekeyShare request. Platform names are compared with ==, so a branch runs
		// only when the caller passes the same String object as the NAME constant.
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		if (platform == SinaWeibo.NAME) {
			// Only SinaWeibo (1), WechatMoments (2), QZone (3) and YixinMoments (4) get
			// "&platform_id=" appended. For contentUrl "X", QZone gets "X&platform_id=3", while
			// Wechat, QQ, ShortMessage and Email use "X" as it is.
			oks.setTitle(shareTitleTxt + contentUrl + "&platform_id=" + 1);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 1);
			// Text the user typed in the SinaWeibo dialog goes before the title and link,
			// separated by a newline.
			if (TextUtils.isEmpty(share_content.getText())) {
				oks.setText(shareTitleTxt + contentUrl + "&platform_id=" + 1);
			} else {
				oks.setText(share_content.getText() + "\n" + shareTitleTxt + contentUrl + "&platform_id=" + 1);// 分享文本
			}
			oks.setUrl(contentUrl + "&platform_id=" + 1);
		}
		if (platform == WechatMoments.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 2);
			oks.setText(shareTitleTxt);
			oks.setUrl(contentUrl + "&platform_id=" + 2);
		}
		if (platform == QZone.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl + "&platform_id=" + 3);
			oks.setText(shareTitleTxt);// 分享文本
			oks.setUrl(contentUrl + "&platform_id=" + 3);
		}

		if (platform == Wechat.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt);// 分享文本
			oks.setUrl(contentUrl);
		}
		if (platform == QQ.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt);// 分享文本
			oks.setUrl(contentUrl);
		}
		if (platform == ShortMessage.NAME) {
			oks.setTitle(shareTitleTxt);
			oks.setTitleUrl(contentUrl);
			oks.setText(shareTitleTxt + " " + contentUrl);// 分享文本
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
			oks.setText(shareTitleTxt + " " + contentUrl);// 分享文本
			oks.setUrl(contentUrl);
		}
		// Image choice: with no path, the default image URL is used; if the image is not in the
		// disk cache, or the platform is YixinMoments, the remote URL is used; otherwise a cached
		// file over 51200 bytes is sent by local path and a smaller one by URL. For example, 60000
		// bytes sends the path and 30000 bytes sends the URL.
		if (newDataEntity.getPath() != null) {
			if (ImageLoader.getInstance().getDiscCache().get("http://www.sharenews.example/" + newDataEntity.getPath()) == null) {
				oks.setImageUrl("http://www.sharenews.example/" + newDataEntity.getPath());
			} else {
				if (platform == YixinMoments.NAME) {
					oks.setImageUrl("http://www.sharenews.example/" + newDataEntity.getPath());
				} else {
					File file = new File(ImageLoader.getInstance().getDiscCache().get("http://www.sharenews.example/" + newDataEntity.getPath()).getPath());
					if (file.length() > 50 * 1024) {
						oks.setImagePath(ImageLoader.getInstance().getDiscCache().get("http://www.sharenews.example/" + newDataEntity.getPath()).getPath());
					} else {
						oks.setImageUrl("http://www.sharenews.example/" + newDataEntity.getPath());
					}
				}
			}
		} else {
			oks.setImageUrl("http://www.sharenews.example/Public/Admin/images/share_default.png");
		}
		oks.setSite(getString(R.string.app_name));// 分享链接的名称
		oks.setSiteUrl(newDataEntity.getOut_link());
		oks.setSilent(silent);
		// The platform is set only when one is given.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Share results return through sharePlatform to handler.
		oks.setCallback(new sharePlatform());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

	/****** 第三方之间的分享回调start **************************/

	class sharePlatform implements PlatformActionListener {

		/**
		 * Each callback only posts a message, so the UI work runs in handler on the main thread
		 * where the activity created it.
		 */
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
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
	 * Handles cancel (7), success (8) and error (9), values that are separate from the Api request
	 * codes. Each case shares the lowest remaining key of checkWebList and then removes it. For
	 * {2:A, 6:B}, getPopChecks shares A; the next result shares B and leaves platformId at 2,
	 * because 6 is above 4; after that the map is empty and the chain stops.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: {
				showToast("取消分享");
				dimissLoadingDialog();// 去除影子
				if (checkWebList.entrySet().iterator().hasNext()) {
					showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList.remove(checkWebList.keySet().iterator().next());
				}
			}
				break;
			case 8: {
				showToast("分享成功");
				// A success plays the notification sound and records the transmit with the current
				// platformId, then asks for the retransmit status again.
				showMusic();
				Api.create().adviseTransmitRecorde(AdviseDetailActivity.this, user.getUid(), newDataEntity.getId(),
						platformId + "", RETRANSNIT_RECORD);

				// With two platform ids already recorded, this success is taken to complete the
				// set, and the label changes to already transmitted.
				if ((IsRetransmit != null) && (IsRetransmit.length == 2)) {
					isRetransmit = true;
					transpondTxt.setText("已转发");
				}
				Api.create().isRetransmit(AdviseDetailActivity.this, user.getUid(), newDataEntity.getId(),
						IS_RETRANSMIT);
				dimissLoadingDialog();// 去除影子
				if (checkWebList.entrySet().iterator().hasNext()) {
					// Only the success path shows the loading dialog again before the next share.
					showLoadingDialog();// 加入影子
					showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList.remove(checkWebList.keySet().iterator().next());
				}
			}
				break;
			case 9: {
				dimissLoadingDialog();// 去除影子
				showToast("分享失败");
				if (checkWebList.entrySet().iterator().hasNext()) {
					showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
					if (checkWebList.keySet().iterator().next() <= 4) {
						platformId = checkWebList.keySet().iterator().next();
					}
					checkWebList.remove(checkWebList.keySet().iterator().next());
				}
			}

				break;
			}
		}

	};

	/****** 第三方之间的分享回调end **************************/

	/**
	 * 收藏提示
	 * 
	 * @param flag
	 */
	public void collectTipy(String flag) {
	}

	/**
	 * 显示分享框界面
	 */
	private void showShareMenu() {

		// Requires a logged-in user with a bound phone. Unless the share label reads "友情转发", the
		// link gets "&re_id=" plus the uid; for uid "9" it ends in "&re_id=9".
		if (!user.getMobile().equals("")) {
			if (!shareTxt.getText().equals("友情转发")) {
				contentUrl = url + newDataEntity.getId().toString() + "&re_id=" + user.getUid();
			} else {
				contentUrl = url + newDataEntity.getId().toString();
			}
			// The window reports the checked platforms back through getPopCheckInter and greys out
			// those in IsRetransmit.
			shareWindow = new ShareAdvisePopWindow(this, getPopCheckInter, IsRetransmit);
			shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Lets the next task-status reply open the menu again.
					isShowPop = true;
				}
			});

			shareWindow.showAtLocation((View) findViewById(R.id.web_relayout), Gravity.BOTTOM, 0, 0);
		} else {
			showToast("您还没有绑定手机，请先绑定手机！");
			isShowPop = true;
			// isShowPop is reset before leaving, so the menu can open again after the phone is
			// bound.
			IntentUtil.go2Activity(this, BangdingMobile.class, null);
		}
	}

	/********************************* ============返回============= ***********************************/

	@Override
	public void loadData(int what, Response response) {
		// Lets the base class see every reply first, then handles them by request code.
		super.loadData(what, response);
		switch (what) {
		// Three recorded platform ids mark the ad as already transmitted; any other count shows
		// the plain label.
		case TASL_STATUS:
			TaskStatusResponse taskStatusResponse = (TaskStatusResponse) response;
			if (taskStatusResponse != null) {

				if (taskStatusResponse.getData().getPlatform_ids() != null) {
					IsRetransmit = taskStatusResponse.getData().getPlatform_ids();
					if (taskStatusResponse.getData().getPlatform_ids().length == 3) {
						transpondTxt.setText("已转发");
					} else {
						transpondTxt.setText("转发");
					}

				}
				// isTime is true only when is_time equals 1.
				if (taskStatusResponse.getData().getIs_time() == 1) {
					isTime = true;
				} else {
					isTime = false;
				}

				if (taskStatusResponse.getData().getIs_free().equals("1")) {
					shareTxt.setText("立即转发");
				} else {
					shareTxt.setText("立即转发");
				}

				// Opens the share menu only once for each pending request, as described for
				// isShowPop.
				if (isShowPop) {
					isShowPop = false;
					showShareMenu();
				}
			}

			// Ends any pull-to-refresh animation that is still running.
			loadCompleted();
			break;

		case IS_FREE:
			IsFreeResponse isFreeResponse = (IsFreeResponse) response;
			// Either value sets the same label text.
			if (isFreeResponse.getData().getIs_free().equals("0")) {
				shareTxt.setText("立即转发");

			} else {
				shareTxt.setText("立即转发");
			}
			loadCompleted();
			break;
		case CHECK_USER_STATUS:
			CheckUserStatusRespose respose = (CheckUserStatusRespose) response;
			// A banned account has its saved user info deleted; the duration 0 is
			// Toast.LENGTH_SHORT.
			if (respose.getCode() == 1) {
				if (respose.getDate().getIs_forbidden().equals("1")) {
					// 清除用户信息
					DataCenter.getInstance().deleteUserInfo(this);
					Toast toast = Toast.makeText(AdviseDetailActivity.this, "抱歉！你的账号已被禁用，请联系客服！", 0);
					toast.show();
				}
			}
			loadCompleted();
			break;
		// These replies are only logged.
		case RETRANSNIT_RECORD:
			Log.d("mmc", "广告转发记录===========" + response.getMsg());
			break;
		case ADVISE_CLICL_RECORDE:
			Log.d("mmc", "---------------广告点击-" + response.getMsg());
			break;
		case ADVISE_VIEW:
			Log.d("mmc", "广告浏览记录===========" + response.getMsg());
			break;
		}
	}

	/**
	 * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public void showPop() {
		// The popup is 160 by 120 dp, converted to pixels.
		pop = new PopupWindow(popView, (int) DensityUtil.dp2Px(this, 160), (int) DensityUtil.dp2Px(this, 120), false);

		// A background drawable is set so that touches outside the popup close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(rightImg);
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Every link opens inside this same WebView rather than in another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// WebView打开新页面时，访问该页面的内容
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			dimissLoadingDialog();
			loadCompleted();
			addImageClickListner();
		}

		// 注入js方法监听
		private void addImageClickListner() {
			// Gives every img on the page an onclick that calls openImage with its src. The name
			// "imagelistner" must match the name used in addJavascriptInterface.
			mWebView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  "
					+ "{"
					+ "    objs[i].onclick=function()  "
					+ "    {  "
					+ "        window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
		}
	}

	@Override
	public void onProgressChanged(int paramInt) {
		dimissLoadingDialog();
	}

	/**
	 * Exposed to page JavaScript; it opens images through the outer activity rather than through
	 * the stored context.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Without this annotation, newer Android versions hide the method from JavaScript.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Bundle bundle = new Bundle();
			bundle.putString("image", img);
			IntentUtil.go2Activity(AdviseDetailActivity.this, ShowWebImageActivity.class, bundle);
			overridePendingTransition(R.anim.hold, R.anim.fade);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && Api.TUISONG.equals("YES")) {
			Api.TUISONG = "";
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); // 执行
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private void showMusic() {
		// Plays the device's default notification sound after a successful share.
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}

	/**
	 * Lets ShareAdvisePopWindow return the checked platforms, keyed by integer and in ascending
	 * key order.
	 */
	public interface GetPopCheckInter {
		public void getPopChecks(TreeMap<Integer, String> checkLists);
	}

	/**
	 * A queue of platforms still to share; each step reads the first key and then removes it.
	 */
	TreeMap<Integer, String> checkWebList = new TreeMap<Integer, String>();

	GetPopCheckInter getPopCheckInter = new GetPopCheckInter() {

		@Override
		public void getPopChecks(TreeMap<Integer, String> checkLists) {
			shareWindow.dismiss();
			checkWebList = checkLists;
			if (checkWebList.entrySet().iterator().next().getValue().equals(SinaWeibo.NAME)) {
				selectDialog = new Dialog(AdviseDetailActivity.this, R.style.dialogfullscreen);
				selectDialog.getWindow().setGravity(Gravity.FILL);
				selectDialog.setCancelable(true);
				selectDialog.setContentView(R.layout.web_share_dialog);
				LinearLayout left_arraw__dialog_img = (LinearLayout) selectDialog.findViewById(R.id.left_arraw__dialog_img);
				tv_web_share_title = (TextView) selectDialog.findViewById(R.id.tv_web_share_title);
				left_arraw__dialog_img.setOnClickListener(new onclick());
				ImageButton iv_dialog_send = (ImageButton) selectDialog.findViewById(R.id.iv_dialog_send);
				iv_dialog_send.setOnClickListener(new onclick());
				share_content = (TextView) selectDialog.findViewById(R.id.et_web_share_content);
				iv_web_share_img = (ImageView) selectDialog.findViewById(R.id.iv_web_share_img);
				// Shows the first cover image as a preview, if there is one.
				if (newDataEntity.getCover_url().size() > 0) {
					DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon)
							.showImageOnFail(R.drawable.icon).cacheInMemory(true).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(newDataEntity.getCover_url().get(0), iv_web_share_img,
							options);
				}
				tv_web_share_title.setText(newDataEntity.getTitle());

				// Removed before the dialog shows, so the next step starts at the second entry.
				checkWebList.remove(checkWebList.keySet().iterator().next());
				selectDialog.show();

				// Runs only on cancel, from the back arrow or the back key. Send uses dismiss, so
				// after a send the queue moves on through handler instead.
				selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						if (checkWebList.size() > 0) {
							showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
							if (checkWebList.keySet().iterator().next() <= 4) {
								platformId = checkWebList.keySet().iterator().next();
							}
							checkWebList.remove(checkWebList.keySet().iterator().next());
						}

					}
				});

			} else {
				showOnekeyshare(checkWebList.entrySet().iterator().next().getValue(), true);
				if (checkWebList.keySet().iterator().next() <= 4) {
					platformId = checkWebList.keySet().iterator().next();
				}
				checkWebList.remove(checkWebList.keySet().iterator().next());
			}
			Log.i("WebActivity", checkLists.size() + "");
		}
	};

	/**
	 * The loop counter used in initView.
	 */
	int index;

	/**
	 * 0 until a share starts; keys 1 to 4 replace it, and higher keys keep the previous value for
	 * the transmit record.
	 */
	int platformId = 0;

	/**
	 * A countdown that shows the seconds left and stores a per-link flag in the "first_s"
	 * preferences: true while ticking and false when done. For example, 15000 ms left shows
	 * "15秒后立即转发".
	 */
	class TimeCount extends CountDownTimer {

		SharedPreferences preference1 = getSharedPreferences("first_s", Context.MODE_PRIVATE);

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			shareTxt.setText("立即转发");
			System.out.println("===========计时完成==============");

			preference1.edit().putBoolean(newDataEntity.getLink(), false).commit();

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			shareTxt.setText(millisUntilFinished / 1000 + "秒后立即转发");

			preference1.edit().putBoolean(newDataEntity.getLink(), true).commit();
		}
	}

	/**
	 * Leaves the share parameters unchanged.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
