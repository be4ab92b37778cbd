/*
 * Starts an activity by class with optional extras; go2login simply delegates to go2Activity.
 */
package cn.norbedor.yibo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

	/** 跳转到某个Activity，bundle可为null */
	public static void go2Activity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an activity, such as the application, has no task to start into,
		// so FLAG_ACTIVITY_NEW_TASK is required.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 未登录时跳转到登录页 */
	public static void go2login(Context context, Class<?> cls, Bundle bundle) {
		go2Activity(context, cls, bundle);
	}
}
