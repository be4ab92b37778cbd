/*
 * Scans the text once and tracks whether it is inside a double-quoted value. Inside one, raw
 * newlines, carriage returns and tabs become escape sequences. BOM characters are dropped
 * everywhere.
 */
package cn.norbedor.yibo.util;

public class TextUtil {

	/**
	 * 服务器返回的json字符串值里可能带有原样的换行、制表符，转义后再解析；去掉开头的BOM
	 */
	public static String string2Json(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		boolean inString = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\uFEFF') {
				continue;
			}
			if (inString) {
				// An escape pair is copied whole, so an escaped quote such as \" does not toggle
				// inString.
				if (c == '\\' && i + 1 < s.length()) {
					sb.append(c).append(s.charAt(++i));
					continue;
				}
				if (c == '\n') {
					sb.append("\\n");
					continue;
				}
				if (c == '\r') {
					sb.append("\\r");
					continue;
				}
				if (c == '\t') {
					sb.append("\\t");
					continue;
				}
			}
			if (c == '"') {
				inString = !inString;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
