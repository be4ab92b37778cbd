/*
 * Forwards to DensityUtil.dip2px, which rounds to the nearest pixel.
 */
package cn.norbedor.yibo.util;

import android.content.Context;

public class DataTools {

	/** dip转为px */
	public static int dip2px(Context context, int dipValue) {
		return DensityUtil.dip2px(context, dipValue);
	}
}
