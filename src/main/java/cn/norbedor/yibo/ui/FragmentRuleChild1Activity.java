/*
 * Shows a fixed rules page in a WebView with JavaScript enabled, under a title bar coloured by the
 * stored skin. The loading dialog opened after the load starts is closed when the page finishes.
 * The back key steps back through the page history before leaving, and the back icon closes the
 * screen with a slide animation.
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

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class FragmentRuleChild1Activity extends BaseActivity implements
		IOnWebViewCallBack {

	private String url = "http://rules.example/index.php?s=/Wap/Article/rulerDetail/flag/g.html";
	private WebView mWebView;
	SlidingMenu slidingMenu;
	LayoutInflater mInflater;
	private ImageView backIm;
	private RelativeLayout top;
	private User user;

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_rule_child1);
		user = DataCenter.getInstance().getUserInfo(this);
		top = (RelativeLayout) findViewById(R.id.top);

		mWebView = (WebView) findViewById(R.id.web_search_view);
		backIm = (ImageView) findViewById(R.id.title_bar_left_menu);
		backIm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentRuleChild1Activity.this.finish();
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Consumes back only while the WebView has history; otherwise it returns false so the
		// activity handles the key normally.
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();// 返回前一个页面
						return true;
					}
				}
				return false;
			}
		});
		mWebView.loadUrl(this.url);
		// The client keeps link clicks inside this WebView and dismisses the loading dialog when a
		// page finishes.
		mWebView.setWebViewClient(new MyWebViewClient());
		showLoadingDialog();
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so that leaving through the back icon or the system back uses
		// the push-left animations.
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onProgressChanged(int newProgress) {

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself rather than handing it to
			// another app.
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
		// 界面加载时读取主题皮肤
		String type = Storage.get(FragmentRuleChild1Activity.this, "skin");
		// Same skin mapping as ForgetPasswordActivity: "1" gives orange, "2" dark blue and "0" the
		// menu colour, and any other value leaves the bar unchanged.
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
