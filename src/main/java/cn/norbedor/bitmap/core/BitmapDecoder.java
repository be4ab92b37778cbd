/*
 * Decodes an image file into a Bitmap and turns an out-of-memory failure into a null result.
 */
package cn.norbedor.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	/** 从文件解码图片，失败返回null */
	public static Bitmap decodeFile(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
