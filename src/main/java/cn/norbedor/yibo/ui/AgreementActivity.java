/*
 * Shows one server page in a WebView under a title bar whose color follows the stored skin. The
 * public constructor fixes the agreement layout and path, and subclasses pass their own through
 * the protected constructor. initView loads that URL, makes the back key step through the
 * WebView's history and makes the left title button finish with a slide animation.
 */
package cn.norbedor.yibo.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.util.Storage;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

	/**
	 * Any layout passed in must contain the ids top, title_bar_left_menu and web_search_view,
	 * because initView looks them up and casts them.
	 */
	private final int layout;
	private final String url;
	private WebView mWebView;
	private RelativeLayout top;

	public AgreementActivity() {
		this(R.layout.activity_agreement, Api.HOST + "index.php?s=/app/page/agreement");
	}

	/** 同样的网页页面：布局 (标题) 和地址 */
	protected AgreementActivity(int layout, String url) {
		this.layout = layout;
		this.url = url;
	}

	@Override
	protected void initView() {
		setContentView(layout);
		top = (RelativeLayout) findViewById(R.id.top);
		findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.web_search_view);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 链接在本页内打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back moves one page back while the WebView has history; returning false
				// otherwise leaves the key to the Activity, which closes.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
				return false;
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skin 1, 2 and 0 pick orange, dark blue and menu_color; an empty or other value keeps the
		// layout's color. top is set in initView during onCreate, so it is ready before onStart
		// runs.
		String type = Storage.get(this, "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
