// Replacement for xUtils' BitmapUtils: loads an image URI into a view through Universal Image Loader.
// Only the members yibo calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

	private final Context mContext;

	public BitmapUtils(Context context) {
		mContext = context.getApplicationContext();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
		}
	}

	/** An ImageView gets the image as its content, any other view as its background. */
	public <T extends View> void display(final T container, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (container instanceof ImageView) {
			loader.displayImage(uri, (ImageView) container);
			return;
		}
		loader.loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				container.setBackground(new BitmapDrawable(mContext.getResources(), loadedImage));
			}
		});
	}
}
