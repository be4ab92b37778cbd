/*
 * Logs warnings under the tag yibo; String.valueOf writes a null message as "null".
 */
package cn.norbedor.yibo.util;

import android.util.Log;

/** 日志 */
public class L {

	private static final String TAG = "yibo";

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
