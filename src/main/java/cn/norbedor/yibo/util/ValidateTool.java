/*
 * Matches exactly 11 digits starting with 1; null returns false.
 */
package cn.norbedor.yibo.util;

import java.util.regex.Pattern;

public class ValidateTool {

	/** 手机号：11位，以1开头 */
	public static boolean checkMobileNumber(String mobile) {
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}
}
