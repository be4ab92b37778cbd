// Stand-in for the old WeChat SDK's log helper (com.tencent.mm.sdk.platformtools.Log): forwards to android.util.Log.
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
