// Stand-in for Umeng's update service (com.umeng.update): update/forceUpdate report, on the main thread, what
// the app's backend (app/version, Api.HOST) says: 0 with the offered release when its version is above the
// app's, 1 when not, 3 when the backend cannot be reached. Status 0 with auto popup on shows the response.
// Only the members yibo calls.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

import cn.norbedor.net.HttpManager;
import cn.norbedor.net.http.AjaxCallBack;
import cn.norbedor.yibo.db.Api;
import cn.norbedor.yibo.db.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UmengUpdateAgent {

	private static final int STATUS_YES = 0;
	private static final int STATUS_NO = 1;
	private static final int STATUS_TIMEOUT = 3;

	private static boolean sAutoPopup = true;
	private static UmengUpdateListener sListener;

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
			// A long toast with no buttons stands in for the dialog, unlike Umeng, which shows a
			// dialog that offers the download.
			Toast.makeText(context, "发现新版本 " + updateInfo.version + "\n" + updateInfo.updateLog, Toast.LENGTH_LONG).show();
		}
	}

	private static void check(final Context context) {
		final boolean autoPopup = sAutoPopup;
		final UmengUpdateListener listener = sListener;
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "ANDROID");
		HttpManager.getInstance().post(Api.HOST + "index.php?s=/app/app/version", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject data = new JSONObject(t).getJSONObject("data");
					String version = data.getString("version");
					String local = ((App) context).getVersionName();
					boolean newer = Integer.parseInt(version.replace(".", "")) > Integer.parseInt(local.replace(".", ""));
					report(context, autoPopup, listener, newer ? STATUS_YES : STATUS_NO,
							newer ? new UpdateResponse(version, data.getString("mess"), "http://" + data.getString("link")) : null);
				} catch (Exception e) {
					report(context, autoPopup, listener, STATUS_TIMEOUT, null);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				report(context, autoPopup, listener, STATUS_TIMEOUT, null);
			}
		});
	}

	/** Called on the main thread, where HttpManager delivers. */
	private static void report(Context context, boolean autoPopup, UmengUpdateListener listener, int status,
			UpdateResponse response) {
		if (listener != null) {
			listener.onUpdateReturned(status, response);
		}
		if (status == STATUS_YES && autoPopup) {
			showUpdateDialog(context, response);
		}
	}
}
