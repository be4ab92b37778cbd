/*
 * Callback with one method that hands an int size to whoever implements it.
 */
package cn.norbedor.yibo.famouser.download;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
