/*
 * Saves and reads string values in several private SharedPreferences files, with one file per kind
 * of value: general data, position, current time, launch time, view time and click times. Some
 * overloads take the file name from the caller. Each save commits synchronously. The getters
 * disagree on defaults for a missing key: null, "0", or the current time in milliseconds as a
 * string. Separately, one static Bitmap slot lets one screen hand an image to another within the
 * same process.
 */
package cn.norbedor.yibo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class Storage {
	/**
	 * Process-wide reference to the last bitmap passed to setBitmap; it stays held until it is
	 * replaced.
	 */
	private static Bitmap bitmap;

	public static void save(Context context, String key, String val) {
		// Only this save skips a null context; every other method here dereferences it directly.
		if (context != null) {

			SharedPreferences sharedata = context.getSharedPreferences("data",
					0);
			SharedPreferences.Editor sharedata1 = sharedata.edit();
			sharedata1.putString(key, val);
			sharedata1.commit();
		}
	}

	public static String get(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences("data", 0);
		// Returns null when the key was never saved in "data".
		return sharedata.getString(key, null);
	}

	public static void saveAddress(Context context, String key, String val) {

		SharedPreferences sharedata = context.getSharedPreferences("pos", 0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();

	}

	public static String getAddress(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences("pos", 0);
		// A missing position key reads as the string "0", not null.
		return sharedata.getString(key, "0");
	};

	public static void saveCurrtTime(Context context, String key, String val) {

		SharedPreferences sharedata = context.getSharedPreferences("curr_time",
				0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();

	}

	public static String getCurrtTime(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences("curr_time",
				0);
		// A missing key returns the current time, so an unsaved entry looks as if it were stored
		// just now.
		return sharedata.getString(key, ""
				+ System.currentTimeMillis());
	}

	public static void saveLaunchTime(Context context, String key, String val) {

		SharedPreferences sharedata = context.getSharedPreferences(
				"launch_time", 0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();
	}

	public static String getLaunchTime(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences(
				"launch_time", 0);
		return sharedata.getString(key, ""
				+ System.currentTimeMillis());
	}

	public static void saveViewTime(Context context, String key, String val) {
		SharedPreferences sharedata = context.getSharedPreferences("view_time",
				0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();
	}

	/**
	 * Writes to the same "view_time" file and key space as the three-argument saveViewTime, so the
	 * two are interchangeable.
	 */
	public static void saveViewTime1(Context context, String key, String val) {
		SharedPreferences sharedata = context.getSharedPreferences("view_time",
				0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();
	}

	/**
	 * Reads the "view_time" file, the same file used by saveViewTime1.
	 */
	public static String getViewTime1(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences("view_time",
				0);
		return sharedata.getString(key, ""
				+ System.currentTimeMillis());
	}

	/**
	 * Stores into the fixed "click_times" file; to read these values back, getClickTime must be
	 * given "click_times" as its id.
	 */
	public static void saveClickTime(Context context, String key, String val) {
		SharedPreferences sharedata = context.getSharedPreferences(
				"click_times", 0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);
		sharedata1.commit();
	}

	public static void setBitmap(Bitmap newBitmap) {
		bitmap = newBitmap;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void saveViewTime(Context context, String key, String val,
			String id) {

		// The caller's id is used directly as the preferences file name, so each distinct id
		// creates a separate file.
		SharedPreferences sharedata = context.getSharedPreferences(id, 0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();
	}

	public static String getViewTime(Context context, String key, String id) {
		SharedPreferences sharedata = context.getSharedPreferences(id, 0);
		return sharedata.getString(key, ""
				+ System.currentTimeMillis());
	}

	public static void saveClickTime(Context context, String key, String val,
			String id) {

		SharedPreferences sharedata = context.getSharedPreferences(id, 0);
		SharedPreferences.Editor sharedata1 = sharedata.edit();
		sharedata1.putString(key, val);

		sharedata1.commit();
	}

	/**
	 * As with the other time getters, a missing key returns the current time in milliseconds as a
	 * string.
	 */
	public static String getClickTime(Context context, String key, String id) {
		SharedPreferences sharedata = context.getSharedPreferences(id, 0);
		return sharedata.getString(key, ""
				+ System.currentTimeMillis());
	}

}
