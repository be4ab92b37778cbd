/*
 * Declares one callback that receives a page's new loading progress value.
 */
package cn.norbedor.yibo.webview.widget;

/** 网页加载进度回调 */
public interface IOnWebViewCallBack {

	void onProgressChanged(int newProgress);
}
