/*
 * Converts dp to pixels with the display density and reads the screen size from the resources'
 * display metrics.
 */
package cn.norbedor.yibo.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	/** dp转成px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** dp转成px，不取整 */
	public static float dp2Px(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** 屏幕宽高 {宽, 高} */
	public static int[] getScreenWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
