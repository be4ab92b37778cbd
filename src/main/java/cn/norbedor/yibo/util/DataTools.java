package cn.norbedor.yibo.util;

import android.content.Context;

public class DataTools {

	/** dip转为px */
	public static int dip2px(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
