/*
 * Single-method callback receiving a total length, the current offset and a completion flag.
 */
package cn.norbedor.net.http.handler;

/** 监听文件上传，计算文件写入进度 */
public interface EntityCallBack {

	void callBack(long length, long offset, boolean isComplete);
}
