/*
 * Shows a web page in a WebView for the id passed in the "rids" intent extra and the current
 * user's uid, with a loading dialog while it opens. initView builds the URL from the base address,
 * the extra and the uid, then loads it. The dialog closes on the first progress callback or when
 * the page finishes. The back key steps back through the WebView history before leaving the
 * screen. onStart tints the top bar from the stored "skin" value, reading `top`, which only
 * initView assigns.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.webview.widget.IOnWebViewCallBack;

public class WebSearchActivity extends BaseActivity implements IOnWebViewCallBack {
	private WebView mWebView;
	private User user;
	private RelativeLayout top;
	LayoutInflater mInflater;
	/**
	 * Base address; initView appends the id and then "&uid=" plus the user's uid, e.g. id "12" and
	 * uid "7" give "...&rid=12&uid=7".
	 */
	private String url = "http://app.example/index.php?s=/Wap/Article/research&rid=";

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		user = DataCenter.getInstance().getUserInfo(WebSearchActivity.this);
		mWebView = (WebView) findViewById(R.id.web_search_view);
		ImageView left_arraw_img = (ImageView) findViewById(R.id.left_arraw_img);
		left_arraw_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// 开启JavaScript支持
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 自动加载图片
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		// 设置滚动条
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		// 设置默认的字符编码
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置返回键返回
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of back is consumed, and only while there is page history;
				// returning false otherwise lets the activity handle back normally and close.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
				return false;
			}

		});
		
		// If the extra is absent, getStringExtra returns null and string concatenation puts the
		// text "null" into the rid parameter.
		String id = getIntent().getStringExtra("rids");
		// 载入的界面
		mWebView.loadUrl(url+id+"&uid="+user.getUid());
		// Setting the client after loadUrl still lets its onPageFinished dismiss the dialog shown
		// below.
		mWebView.setWebViewClient(new MyWebViewClient());
		showLoadingDialog();
		top = (RelativeLayout) findViewById(R.id.top);
	}

	public void getData() {
		
	}

	@Override
	protected void resume() {

	}

	@Override
	public void onProgressChanged(int newProgress) {
		// Dismisses on every call whatever the progress value, so the dialog can close before the
		// page has fully loaded.
		dimissLoadingDialog();
		
	}

	@Override
	public void destroy() {

	}
	
	// URL回调监听
	private class MyWebViewClient extends WebViewClient {
		// 拦截后的操作
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every followed link inside this WebView instead of handing it
			// to another app.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Skin "1" gives orange, "2" dark blue, "0" the app menu colour; an empty, missing or
		// other value leaves the layout's own background.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				this.top.setBackgroundColor(this.getResources().getColor(
						R.color.menu_color));
			}
		}

	}
}
