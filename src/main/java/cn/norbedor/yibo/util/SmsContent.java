/*
 * Observer for the SMS provider. On each change it queries the inbox body column, newest first,
 * takes the first run of 4 to 6 digits from the newest message and writes it into the given field.
 * The handler passed in decides which thread onChange runs on.
 */
package cn.norbedor.yibo.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，把最新一条短信里的数字验证码填到输入框
 */
public class SmsContent extends ContentObserver {

	private Activity activity;
	private EditText verifyText;

	public SmsContent(Activity activity, Handler handler, EditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				// Matching is greedy from the first digit: in "code 123456789" the find takes
				// 123456. A body with no such run leaves the field unchanged.
				Matcher matcher = Pattern.compile("\\d{4,6}").matcher(body == null ? "" : body);
				if (matcher.find()) {
					verifyText.setText(matcher.group());
				}
			}
		} catch (Exception e) {
			// Any query failure, such as missing SMS read permission, is only logged.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// Closed on every path, including after an exception.
				cursor.close();
			}
		}
	}
}
