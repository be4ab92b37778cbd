/*
 * Replaces every literal, non-regex occurrence; a null source returns null.
 */
package cn.norbedor.yibo.util;

public class StringUtil {

	/** 把src中所有的from换成to */
	public static String replaceAll(String from, String to, String src) {
		if (src == null) {
			return null;
		}
		return src.replace(from, to);
	}
}
