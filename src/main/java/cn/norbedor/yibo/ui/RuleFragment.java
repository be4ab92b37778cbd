/*
 * Shows a rules page in a WebView inside the main activity's sliding-menu layout, and sends a
 * rules request to the Api each time the fragment resumes. onCreateView reads the stored user and
 * builds the views, which starts the page load and shows a loading dialog. Each request shows the
 * dialog again. Both onPageFinished and loadData dismiss it. onResume also recolours the title bar
 * from the stored skin setting.
 */
package cn.norbedor.yibo.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.DataCenter;
import cn.norbedor.yibo.entity.User;
import cn.norbedor.yibo.entity.json.Response;
import cn.norbedor.yibo.entity.json.RulerDesResponse;
import cn.norbedor.yibo.util.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** 规则 **/
public class RuleFragment extends BaseFragment{

	private View parentView;
	LayoutInflater mInflater;
	SlidingMenu slidingMenu;
	private ImageView backIm;
	private WebView mWebView;
	private String url = "http://app-host.example/index.php?s=/Wap/Article/ruler";
	private RelativeLayout top;
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_rule, container, false);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		setUpViews();
		return parentView;
	}

	/**
	 * The response comes back through loadData.
	 */
	private void getData() {
		Api.create().rulerDes(this, 1);
		showLoadingDialog();
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void setUpViews() {
		// The host activity must be a MainActivity, or this cast throws ClassCastException.
		MainActivity parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		top = (RelativeLayout)parentView.findViewById(R.id.top);
		mWebView = (WebView)parentView.findViewById(R.id.web_search_view);
		backIm = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
		backIm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.showMenu();
			}
		});
	    
	    mWebView.getSettings().setJavaScriptEnabled(true);  
	    mWebView.getSettings().setLoadsImagesAutomatically(true);  
	    mWebView.setHorizontalScrollBarEnabled(true);
	    mWebView.setVerticalScrollBarEnabled(true);
	    mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	    // Back presses step through the WebView's own history first, and fall through as unhandled
	    // once it cannot go back.
	    mWebView.setOnKeyListener(new View.OnKeyListener(){
	    	@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
	    		boolean result = false;
	    		// Only key-down is acted on, so the matching key-up is always returned as
	    		// unhandled.
	    		if (event.getAction() == KeyEvent.ACTION_DOWN) {            
	    			if((keyCode == KeyEvent.KEYCODE_BACK)&& mWebView.canGoBack()){
	    				mWebView.goBack();
						result = true;
	    			} 
            	} 
				return result;
			}
	     });
	    
	    mWebView.loadUrl(url);
		// onPageFinished in this client dismisses the dialog shown just below.
		mWebView.setWebViewClient(new MyWebViewClient());
		showLoadingDialog();
	}
	
	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		RulerDesResponse response = (RulerDesResponse) result;
		setData();
		dimissLoadingDialog();
	}

	public void setData() {
		
	}

	/** 点击WenView的超链接时该链接还是在原WebView中打开，而不是用系统自带的游览器 **/
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the clicked link itself.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This dismissal follows the page load and does not wait for the Api response.
			dimissLoadingDialog();
		}
	}
	/** Title bar colour follows the stored "skin" setting **/
		@Override
		public void onResume() {
			super.onResume();
			// Every resume sends a new request and shows the loading dialog again. top is set by
			// then, since onCreateView runs before onResume.
			getData();
			String type = Storage.get(getActivity(), "skin");
			// An empty or unrecognised skin value leaves the title bar colour from the layout
			// unchanged.
			if(!TextUtils.isEmpty(type)){
				 if(type.equals("1")){
					 top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_orange_light));
				 } else if(type.equals("2")){
					 top.setBackgroundColor(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
				 } else if(type.equals("0")){
					 top.setBackgroundColor(getActivity().getResources().getColor(R.color.menu_color));
				 }
			}
		}

}
