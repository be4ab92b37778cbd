/*
 * Shows network images through the shared ImageLoader, with the decode size capped by a
 * BitmapDisplayConfig. That config starts at screen size and can be replaced. Also clears the
 * loader's memory and disk caches.
 */
package cn.norbedor.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 网络图片的加载和缓存，交给universal-image-loader
 */
public class BitmapManager {

	private BitmapDisplayConfig displayConfig;

	public BitmapManager(Context context) {
		displayConfig = new BitmapDisplayConfig(context);
	}

	/**
	 * A null config is ignored, so the current one stays in effect.
	 */
	public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
		if (config != null) {
			displayConfig = config;
		}
	}

	/** 显示图片，解码时不超过配置的最大宽高 */
	public void display(ImageView imageView, String url) {
		// Width and height are read from the config on each call, so setter changes apply from the
		// next display onward.
		ImageLoader.getInstance().displayImage(url, imageView,
				new ImageSize(displayConfig.getBitmapMaxWidth(), displayConfig.getBitmapMaxHeight()));
	}

	/** 清除内存和磁盘缓存 */
	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
