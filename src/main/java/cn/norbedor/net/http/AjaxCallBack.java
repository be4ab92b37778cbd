/*
 * Base callback whose three hooks default to no-ops, so a subclass overrides only the ones it
 * needs.
 */
package cn.norbedor.net.http;

/**
 * 网络请求回调，HttpManager 在主线程调用
 */
public abstract class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	/** 上传或下载进度，count 为总字节数 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
