/*
 * The constructor asks the server for the body length and splits it into equal blocks, one per
 * thread. download() then sizes the target file, starts one DownloadThread per block and polls
 * them about every 900 ms. Each worker writes into its own region of the shared file and counts
 * its bytes in a volatile field, which getDownloadSize sums to report progress. exit() sets a
 * volatile flag that every worker checks before each buffer read. When exit has not been called,
 * the lowest-indexed thread's stored error is rethrown.
 */
package cn.norbedor.yibo.famouser.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载：每个线程用 Range 请求下载文件的一段，写到同一个 RandomAccessFile 的对应位置
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	/**
	 * Used for both the connect and read timeouts, in milliseconds (5 s).
	 */
	private static final int TIMEOUT = 5 * 1000;

	private String downloadUrl;
	private File saveFile;
	private int fileSize = 0;
	/**
	 * Bytes per thread, rounded up so that block * threads.length covers fileSize.
	 */
	private int block;
	private DownloadThread[] threads;
	/**
	 * Written by exit() on the caller's thread and read by every worker loop, hence volatile.
	 */
	private volatile boolean exit = false;

	/**
	 * 连接服务器取得文件大小，文件名取自url的最后一段
	 */
	public FileDownloader(Context context, String downloadUrl, File fileSaveDir,
			int threadNum) throws Exception {
		this.downloadUrl = downloadUrl;
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		// A thread count below 1 is raised to 1, so threads is never empty and the block division
		// below cannot divide by zero.
		this.threads = new DownloadThread[threadNum < 1 ? 1 : threadNum];
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		try {
			// Any status other than 200 aborts construction with a RuntimeException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("server no response ");
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		// getContentLength returns -1 when the length header is missing; a zero or negative length
		// cannot be split into ranges, so construction fails.
		if (fileSize <= 0) {
			throw new RuntimeException("Unkown file size ");
		}
		// The name is the text after the last slash with any query string removed, e.g.
		// .../a/app.apk?v=2 gives app.apk; a URL ending in '/' falls back to a
		// millisecond-timestamp .tmp name.
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		if (filename.indexOf('?') >= 0) {
			filename = filename.substring(0, filename.indexOf('?'));
		}
		if (filename.length() == 0) {
			filename = System.currentTimeMillis() + ".tmp";
		}
		this.saveFile = new File(fileSaveDir, filename);
		// Ceiling division: fileSize 10 with 3 threads gives block 4 and ranges 0-3, 4-7 and 8-9.
		this.block = (fileSize + threads.length - 1) / threads.length;
	}

	/**
	 * 开始下载，阻塞到下载完成或退出，返回已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		// Sizing the file first lets each worker seek to its offset and write before the earlier
		// bytes exist; this handle is closed before the workers open their own.
		RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
		randOut.setLength(fileSize);
		randOut.close();
		for (int i = 0; i < threads.length; i++) {
			int start = block * i;
			// The last range is clipped to fileSize - 1. With 3 bytes and 4 threads, block is 1
			// and thread 3 gets start 3 and end 2, an empty range that its run() skips.
			int end = Math.min(start + block, fileSize) - 1;
			threads[i] = new DownloadThread(start, end);
			threads[i].start();
		}
		boolean notFinish = true;
		while (notFinish) {
			// Liveness is checked before progress is reported, so the last report comes after
			// every thread has ended.
			Thread.sleep(900);
			notFinish = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i].isAlive()) {
					notFinish = true;
				}
			}
			if (listener != null) {
				listener.onDownloadSize(getDownloadSize());
			}
		}
		for (int i = 0; i < threads.length; i++) {
			// After exit() no error is rethrown and the partial byte count is returned; otherwise
			// the first failing thread's exception propagates and any later ones are dropped.
			if (threads[i].error != null && !exit) {
				throw threads[i].error;
			}
		}
		Log.d(TAG, "download " + saveFile + " " + getDownloadSize() + "/" + fileSize);
		// Equals fileSize on success and can be smaller after exit().
		return getDownloadSize();
	}

	/**
	 * 退出下载
	 */
	public void exit() {
		exit = true;
	}

	/**
	 * Sums the per-thread counters without locking, so a total read mid-download is only a
	 * snapshot.
	 */
	private int getDownloadSize() {
		int size = 0;
		for (int i = 0; i < threads.length; i++) {
			if (threads[i] != null) {
				size += threads[i].downloaded;
			}
		}
		return size;
	}

	private final class DownloadThread extends Thread {
		private int start;
		private int end;
		/**
		 * Bytes of this range written so far; volatile because the polling thread reads it.
		 */
		private volatile int downloaded = 0;
		/**
		 * Stays null on success; download() reads it only after isAlive has turned false.
		 */
		private Exception error;

		DownloadThread(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// Empty range produced by clipping when there are more threads than bytes.
			if (start > end) {
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile threadFile = null;
			try {
				conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				InputStream inStream = conn.getInputStream();
				// 服务器不支持Range时返回整个文件，先跳过前面的部分
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					// skip may move fewer bytes than requested, hence the loop; a zero or negative
					// step is treated as failure so the loop cannot spin.
					long skip = start;
					while (skip > 0) {
						long n = inStream.skip(skip);
						if (n <= 0) {
							throw new RuntimeException("skip failed");
						}
						skip -= n;
					}
				}
				// rwd mode writes each buffer's content through to storage synchronously.
				threadFile = new RandomAccessFile(saveFile, "rwd");
				threadFile.seek(start);
				byte[] buffer = new byte[1024];
				int length = end - start + 1;
				int len;
				// Each read is capped by the bytes left in the range, so a whole-file 200 reply
				// stops at end instead of overwriting the next thread's region.
				while (!exit && downloaded < length
						&& (len = inStream.read(buffer, 0,
								Math.min(buffer.length, length - downloaded))) != -1) {
					threadFile.write(buffer, 0, len);
					downloaded += len;
				}
				inStream.close();
				// A stream that ends early without exit() becomes an error naming the absolute
				// offset reached, e.g. start 4 with 2 bytes read reports 6.
				if (!exit && downloaded < length) {
					throw new RuntimeException("download interrupted at "
							+ (start + downloaded));
				}
			} catch (Exception e) {
				// Failures are stored rather than thrown so that download() can rethrow them on
				// its own thread.
				Log.d(TAG, "thread " + start + "-" + end + " " + e);
				error = e;
			} finally {
				// A close failure is swallowed so that disconnect still runs.
				try {
					if (threadFile != null) {
						threadFile.close();
					}
				} catch (Exception e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
