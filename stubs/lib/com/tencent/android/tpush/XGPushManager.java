// Stand-in for XG push (com.tencent.android.tpush): nothing is sent anywhere. registerPush reports success
// on the main thread with the token "xg-token-<package name>". Only the members yibo calls.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String token = "xg-token-" + context.getPackageName();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(token, 0);
				}
			}
		});
	}

	public static void unregisterPush(Context context) {
		// no device registration is kept anywhere
	}
}
