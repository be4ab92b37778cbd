// Stand-in for Umeng's update service (com.umeng.update): no server is asked. update/forceUpdate report, on
// the main thread, the status and response set by setTestResult; by default 1 (no update). Status 0 with
// auto popup on shows the response. Only the members yibo calls.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UmengUpdateAgent {

	private static final int STATUS_YES = 0;
	private static final int STATUS_NO = 1;

	private static int sStatus = STATUS_NO;
	private static UpdateResponse sResponse;
	private static boolean sAutoPopup = true;
	private static UmengUpdateListener sListener;

	/** What the next checks report: 0 has update (with response), 1 no update, 3 time out. */
	public static void setTestResult(int updateStatus, UpdateResponse response) {
		sStatus = updateStatus;
		sResponse = response;
	}

	public static void setDefault() {
		sAutoPopup = true;
		sListener = null;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		// the stand-in needs no network
	}

	public static void setDeltaUpdate(boolean delta) {
		// the stand-in downloads nothing
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		// the stand-in downloads nothing
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		// showUpdateDialog has no buttons
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		check(context.getApplicationContext());
	}

	public static void forceUpdate(Context context) {
		check(context.getApplicationContext());
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		if (updateInfo != null) {
			Toast.makeText(context, "发现新版本 " + updateInfo.version + "\n" + updateInfo.updateLog, Toast.LENGTH_LONG).show();
		}
	}

	private static void check(final Context context) {
		final int status = sStatus;
		final UpdateResponse response = sResponse;
		final boolean autoPopup = sAutoPopup;
		final UmengUpdateListener listener = sListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
				if (status == STATUS_YES && autoPopup) {
					showUpdateDialog(context, response);
				}
			}
		});
	}
}
