/*
 * Holds the largest width and height, in pixels, that decoded images may take. Both start at the
 * screen size read from the context's display metrics, and the setters can change them later.
 */
package cn.norbedor.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

/** 图片显示的配置：解码后的最大宽高，默认是屏幕宽高 */
public class BitmapDisplayConfig {

	private int bitmapMaxWidth;
	private int bitmapMaxHeight;

	public BitmapDisplayConfig(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		bitmapMaxWidth = dm.widthPixels;
		bitmapMaxHeight = dm.heightPixels;
	}

	public int getBitmapMaxWidth() {
		return bitmapMaxWidth;
	}

	public void setBitmapMaxWidth(int bitmapMaxWidth) {
		this.bitmapMaxWidth = bitmapMaxWidth;
	}

	public int getBitmapMaxHeight() {
		return bitmapMaxHeight;
	}

	public void setBitmapMaxHeight(int bitmapMaxHeight) {
		this.bitmapMaxHeight = bitmapMaxHeight;
	}
}
