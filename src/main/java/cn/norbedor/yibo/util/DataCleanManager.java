/*
 * Measures and clears cache folders. getCacheSize adds up file lengths recursively and reports
 * whole kilobytes. cleanExternalCache deletes the contents of the app's external cache when an SD
 * card is present.
 */
package cn.norbedor.yibo.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/** 清除外部cache下的内容(/mnt/sdcard/android/data/包名/cache) */
	public static void cleanExternalCache(Context context) {
		if (SDCardTools.hasSDCard()) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/** 目录下所有文件的大小，单位k */
	public static int getCacheSize(File dir) {
		// Integer division truncates: 1500 bytes reports 1 and anything under 1024 bytes reports
		// 0.
		return (int) (getFolderSize(dir) / 1024);
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Children are deleted first, because a directory can only be deleted once it is
				// empty; the top directory passed in is kept.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
