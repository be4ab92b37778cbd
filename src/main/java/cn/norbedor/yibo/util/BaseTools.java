/*
 * Returns the default display's width in pixels, read through the activity's window manager into a
 * fresh DisplayMetrics.
 */
package cn.norbedor.yibo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

	/** 获取屏幕的宽度 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
