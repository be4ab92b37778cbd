/*
 * Wraps one shared Gson instance. read2Object returns null for empty text, a null class or any
 * parse exception, while toJson serializes directly.
 */
package cn.norbedor.yibo.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtil {

	private static Gson gson = new Gson();

	/** json转对象，空或格式不对返回null */
	public static <T> T read2Object(String json, Class<T> c) {
		if (TextUtils.isEmpty(json) || c == null) {
			return null;
		}
		try {
			return gson.fromJson(json, c);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}
}
