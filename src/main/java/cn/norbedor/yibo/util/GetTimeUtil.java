/*
 * Each public method picks a date pattern and delegates to format, which turns seconds into
 * milliseconds and formats in the device's default time zone. The string variants first parse the
 * trimmed text as a long.
 */
package cn.norbedor.yibo.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器返回的时间是秒数(unix时间戳)，这里转成显示用的字符串
 */
@SuppressLint("SimpleDateFormat")
public class GetTimeUtil {

	public static String getTime(int seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	public static String getTime02(int seconds) {
		return format(seconds, "yyyy年MM月dd日");
	}

	public static String getTimeReal(int seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/** 秒数字符串转日期；不是数字的原样返回，null返回"" */
	public static String stringToDate(String seconds) {
		return stringFormat(seconds, "yyyy-MM-dd");
	}

	public static String stringToDate2(String seconds) {
		return stringFormat(seconds, "yyyy-MM-dd HH:mm");
	}

	private static String stringFormat(String seconds, String pattern) {
		if (seconds == null) {
			return "";
		}
		try {
			return format(Long.parseLong(seconds.trim()), pattern);
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	private static String format(long seconds, String pattern) {
		// 1000L makes the product a long so that int seconds cannot overflow, e.g. 86400 becomes
		// 86400000 ms; a new SimpleDateFormat per call avoids sharing one instance across threads.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}
}
