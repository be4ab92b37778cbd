/*
 * Pairs a picked image's file path with a small thumbnail that is decoded on first request and
 * reused afterwards.
 */
package cn.norbedor.yibo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 选中的一张图片：文件路径，缩略图在第一次取时按边长不超过256解码
 */
public class ImageItem {
	public String imagePath;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		if (bitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight and decodes no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int size = Math.max(opts.outWidth, opts.outHeight);
			opts.inSampleSize = 1;
			// Doubles the sample size until the longer side fits within 256. A 3000-pixel side
			// tries 1, 2, 4 and 8, then stops at 16, since 3000/16 = 187. An unreadable file
			// reports -1, skips the loop and leaves bitmap null, so the next call retries.
			while (size / opts.inSampleSize > 256) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}
}
