/*
 * Shows one image full screen: the address comes from the intent, Universal Image Loader fetches
 * and displays it, and a tap closes the screen with a fade. The resume and destroy hooks required
 * by BaseActivity do nothing here.
 */
package cn.norbedor.yibo.webviewdetial;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.norbedor.yibo.R;
import cn.norbedor.yibo.ui.BaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网页中点击的图片全屏显示，图片地址在 extra "image" 中，点击图片关闭
 */
public class ShowWebImageActivity extends BaseActivity {

	private ImageView imageView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_show_web_image);
		imageView = (ImageView) findViewById(R.id.show_web_image);
		String image = getIntent().getStringExtra("image");
		// A placeholder shows while loading and on failure; the image is cached in memory and on
		// disk, and decoded as RGB_565, which uses half the memory of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.buffer_img).showImageOnFail(R.drawable.buffer_img)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(image, imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// This must be called right after super.finish() for the exit animation to apply.
		overridePendingTransition(R.anim.hold, R.anim.fade_out);
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
	}
}
