/*
 * Vertical layout that appends a date picker after its inflated children, with the latest
 * selectable date set to the current time, and formats the picked date.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * 日期选择：布局里写的子view（确定、取消）在上，日期选择器在下；getInfo 返回 yyyy-MM-dd
 */
public class CalendarControllView extends LinearLayout {

	private DatePicker datePicker;

	public CalendarControllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		datePicker = new DatePicker(getContext());
		// The maximum is taken once at inflation, so it stays at that moment.
		datePicker.setMaxDate(System.currentTimeMillis());
		addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public String getInfo() {
		// DatePicker months are 0-based, so March reads 2 and prints as 03.
		return String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth());
	}
}
