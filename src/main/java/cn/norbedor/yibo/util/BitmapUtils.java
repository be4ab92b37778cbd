/*
 * Writes a bitmap to the path as JPEG at quality 100, creating parent directories first. It
 * returns the file, or null on any exception. The stream is closed in finally, and errors on close
 * are ignored.
 */
package cn.norbedor.yibo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	/**
	 * 保存Bitmap到文件，失败返回null
	 */
	public static File saveBitmap2File(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
