/*
 * Runs form POSTs, multipart uploads and downloads with HttpURLConnection on a shared pool of
 * three threads. Each public method submits one Runnable: open sets the timeouts, copy streams
 * bytes and reports progress, and read checks the status and returns the UTF-8 body. Every result,
 * failure and progress update is posted through one main-looper Handler via success, failure and
 * loading, so AjaxCallBack methods never run on a worker thread. The single instance comes from
 * getInstance.
 */
package cn.norbedor.net;

import android.os.Handler;
import android.os.Looper;

import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.net.http.handler.EntityCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http 请求：表单POST、文件上传、下载。请求在后台线程执行，回调回到主线程
 */
public class HttpManager {
	/**
	 * Fixed when the class loads, so every upload in this process uses the same boundary.
	 */
	private static final String BOUNDARY = "----yibo" + System.currentTimeMillis();
	private static HttpManager instance;
	/**
	 * At most three requests run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so every posted callback runs on the UI thread whichever worker
	 * posts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private HttpManager() {
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/** 表单提交 */
	public void post(final String url, final Map<String, String> params,
			final AjaxCallBack<String> callBack) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					// Example: a={1} and b={x y} encode to a=1&b=x+y, in the map's iteration
					// order.
					byte[] body = encode(params).getBytes("UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					// read throws for status 400 and above, which lands in the catch below.
					success(callBack, read(conn));
				} catch (Exception e) {
					// Any exception goes to onFailure on the main thread, whether from encoding,
					// I/O or an HTTP error status.
					failure(callBack, e);
				}
			}
		});
	}

	/** 文件上传 (multipart/form-data)，进度通过 onLoading 回调 */
	public void upload(final String url, final Map<String, String> params,
			final String fileKey, final File file, final AjaxCallBack<String> callBack) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					// The whole multipart body, file bytes included, is built in memory first so
					// its exact length is known. A large file therefore costs that much heap.
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					for (Map.Entry<String, String> e : params.entrySet()) {
						body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					// No progress is reported while the file is read into memory; it is reported
					// only while sending.
					copy(in, body, null, 0);
					in.close();
					// The closing delimiter --boundary-- ends the multipart body.
					body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					HttpURLConnection conn = open(url);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					final byte[] bytes = body.toByteArray();
					// Sends with a Content-Length of bytes.length instead of letting the
					// connection buffer the body.
					conn.setFixedLengthStreamingMode(bytes.length);
					OutputStream out = conn.getOutputStream();
					// Progress counts total body bytes, part headers included, so the final
					// onLoading has current equal to count.
					copy(new java.io.ByteArrayInputStream(bytes), out, new EntityCallBack() {
						public void callBack(long length, long offset, boolean isComplete) {
							loading(callBack, length, offset);
						}
					}, bytes.length);
					out.close();
					success(callBack, read(conn));
				} catch (Exception e) {
					failure(callBack, e);
				}
			}
		});
	}

	/** 下载文件到 target，进度通过 onLoading 回调 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					// The status is checked before any file is created, so an error response
					// leaves nothing on disk.
					if (conn.getResponseCode() >= 400) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					// getContentLength returns -1 when the server sends no length, and onLoading
					// then receives -1 as count.
					final long length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					copy(in, out, new EntityCallBack() {
						public void callBack(long count, long offset, boolean isComplete) {
							loading(callBack, length, offset);
						}
					}, length);
					out.close();
					in.close();
					success(callBack, file);
				} catch (Exception e) {
					failure(callBack, e);
				}
			}
		});
	}

	/**
	 * Allows 15 s to connect and 30 s between reads; each request opens its own connection.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For status 400 and above, only the code goes into the exception message, as "HTTP 404";
		// the body is not read.
		if (conn.getResponseCode() >= 400) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out, null, 0);
		in.close();
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out, EntityCallBack progress, long length)
			throws IOException {
		// Reads in 8 KB chunks. Progress fires after each chunk with isComplete false, then once
		// more with true at end of stream. Example: a 20000-byte stream reports 8192, 16384,
		// 20000, then 20000 again as complete.
		byte[] buffer = new byte[8192];
		long offset = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			offset += n;
			if (progress != null) {
				progress.callBack(length, offset, false);
			}
		}
		if (progress != null) {
			progress.callBack(length, offset, true);
		}
	}

	/**
	 * Keys and values are URL-encoded as UTF-8, and a null value becomes an empty string. Pairs
	 * are joined by &.
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * All three helpers post to the same Handler, so one request's progress updates run before its
	 * final result.
	 */
	private <T> void success(final AjaxCallBack<T> callBack, final T t) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onSuccess(t);
			}
		});
	}

	private <T> void failure(final AjaxCallBack<T> callBack, final Throwable e) {
		handler.post(new Runnable() {
			public void run() {
				// strMsg is the exception's toString, which gives the class name plus the message.
				callBack.onFailure(e, e.toString());
			}
		});
	}

	private <T> void loading(final AjaxCallBack<T> callBack, final long count, final long current) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}
}
