/*
 * Shows the page at the "URL" intent extra in a WebView with JavaScript turned on. A loading
 * dialog is shown after the load starts and dismissed when the page finishes or a progress
 * callback arrives. The back key moves through the WebView history before the activity handles it.
 * Links followed inside the page are sent to an external viewer instead of loading here. onStart
 * colors the top bar from the stored skin value.
 */
package cn.norbedor.yibo.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.util.Storage;
import cn.norbedor.yibo.webview.widget.IOnWebViewCallBack;

public class webActivity1 extends BaseActivity implements IOnWebViewCallBack, View.OnClickListener {

	private WebView mWebView;
	private RelativeLayout top;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_web1);
		mWebView = (WebView) findViewById(R.id.web_view);
		top = (RelativeLayout) findViewById(R.id.top);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		String url = this.getIntent().getStringExtra("URL");

		mWebView.setOnKeyListener(new View.OnKeyListener() {// webview可以后退

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean can = false;
						// Only the down event is acted on; with no history the key is not
						// consumed, so default back handling runs.
						if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
							mWebView.goBack();
							can = true;
						}
						return can;
					}
				});

		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new MyWebViewClient());
		// Dismissed either by onPageFinished or by onProgressChanged, whichever comes first.
		showLoadingDialog();

	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onProgressChanged(int newProgress) {
		// Any progress value closes the dialog, not only full progress.
		dimissLoadingDialog();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The left arrow closes the page.
		case R.id.left_arraw_img:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean showGestureDetector() {
		return false;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			// 直接使用系统的浏览器打开网页
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			// Returning true stops the WebView from loading the link itself.
			return true;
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
		String skin = Storage.get(this, "skin");
		// Unknown or empty skin values leave the bar unchanged.
		if (!TextUtils.isEmpty(skin)) {
			if (skin.equals("1")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			} else if (skin.equals("2")) {
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}

			else if (skin.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
