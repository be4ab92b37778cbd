/*
 * Encodes a string's bytes in the platform default charset to Base64 using Android's DEFAULT
 * flags, logs the text and returns it; main runs it on "123".
 */
package cn.norbedor.yibo.util;

import android.util.Base64;
import android.util.Log;

public class Base64Utils {

	public static void main(String[] args) {
		String str = "123";
		byteArrayToBase64(str);
	}

	public static String byteArrayToBase64(String str) {
		// 对字符串进行Base64编码
		byte[] result = Base64.encode(str.getBytes(), Base64.DEFAULT);
		String a = new String(result);
		Log.i("result1", "base 64 result1 = " + a);
		System.out.println("base 64 result1 = " + a);
		// With Base64.DEFAULT the output is wrapped into lines and ends with a newline.
		return new String(result);

	}
}
