/*
 * Resolves a cache directory path for a subfolder name and creates the directory if it is absent.
 */
package cn.norbedor.bitmap.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BitmapCommonUtils {

	/**
	 * 缓存目录的路径：有SD卡用外部缓存目录，否则用内部缓存目录；目录不存在就创建
	 */
	public static String getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		// External storage is tried only when it reports mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can still return null when mounted, so the internal cache directory
		// is the fallback in both cases.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		// A null or empty name returns the base cache directory itself rather than a subfolder.
		File dir = (uniqueName == null || uniqueName.length() == 0) ? cacheDir : new File(cacheDir,
				uniqueName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
