/*
 * Shows one rule page in a WebView under a title bar whose back icon closes the screen. initView
 * inflates the layout, sets up the WebView, starts the page load and opens the loading dialog;
 * MyWebViewClient closes that dialog when the page finishes. The hardware back key first steps
 * back through the WebView's own history, and onStart repaints the title bar from the saved skin
 * each time the screen becomes visible.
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

/**
 * 版规详情页
 */
public class FragmentRuleChild2Activity extends BaseActivity implements IOnWebViewCallBack{
	/**
	 * Fixed address of the page shown; initView loads it once.
	 */
	private String url = "http://www.rules-site.example/index.php?s=/Wap/Article/rulerDetail/flag/d.html";
	LayoutInflater mInflater;
	SlidingMenu slidingMenu;
	private WebView mWebView;
	private User user;
	private RelativeLayout top;
	private ImageView backIm;
	
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_rule_child2);
		user = DataCenter.getInstance().getUserInfo(this);
		top = (RelativeLayout) findViewById(R.id.top);
		mWebView = (WebView) this.findViewById(R.id.web_search_view);
		backIm = (ImageView) findViewById(R.id.title_bar_left_menu);
		backIm.setOnClickListener(new View.OnClickListener() {
			//返回按钮事件
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// JavaScript is enabled so the rule page's scripts run, images load without a separate
		// request, and text that declares no charset is decoded as UTF-8.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of BACK is handled, and only while the WebView has history: it
				// goes back one page and consumes the event, while every other case returns false
				// so the activity handles the key and, with no history left, the screen closes.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
	                if (mWebView.canGoBack()) {
	                	mWebView.goBack();
	                	return true;
	                }
	            }
				return false;
			}
		});
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new MyWebViewClient()); 
		// The dialog stays up until MyWebViewClient.onPageFinished dismisses it, so a page that
		// never finishes loading leaves it showing.
		showLoadingDialog();
	}
	
	@Override
	public void onProgressChanged(int newProgress) {
		
	}
	
	private class MyWebViewClient extends WebViewClient{
		// 覆盖shouldOverrideUrlLoading 方法 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, so navigation stays in this
			// screen and builds the history that the back key walks through.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dimissLoadingDialog();
		}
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
		// Applied right after super.finish() so the push-left animations are used for this
		// screen's exit, whether it closes from the back icon or from the back key.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The skin is read again on every start, so a change made elsewhere shows when the user
		// comes back; "1" gives orange, "2" blue, "0" the menu colour, and an empty or unknown
		// value keeps the layout's own background.
		String type = Storage.get(this, "skin");
		if(!TextUtils.isEmpty(type)){
			//橘色
			if(type.equals("1")){
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_orange_light));
			}else if(type.equals("2")){//蓝色
				top.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
			}else if(type.equals("0")){
				top.setBackgroundColor(getResources().getColor(R.color.menu_color));
			}
		}
	}
}
