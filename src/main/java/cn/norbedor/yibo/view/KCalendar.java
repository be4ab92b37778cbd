/*
 * Builds all views once in init: a week header and 42 cells kept in cells at row * 7 + col, then
 * fills them for the current month. showMonth recomputes the text, tag and background of every
 * cell from calendarYear, calendarMonth and dayBgColorMap. It runs after each month change and
 * after each marking. lastMonth and nextMonth wrap the year, redraw and notify the optional
 * listener; marking a date does not notify.
 */
package cn.norbedor.yibo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一行星期加 6 行 x 7 天的格子，打开时显示本月。日期按 "yyyy-MM-dd" 标记背景（如已签到的天），
 * 换月后标记仍在。月份从 1 开始。
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Six rows of seven always fit a month: 31 days starting on a Saturday need 6 + 31 = 37 cells.
	 */
	private TextView[] cells = new TextView[42];
	private int calendarYear;
	private int calendarMonth;
	/**
	 * Keyed by the exact text built in showMonth, so keys must use a zero-padded month and day.
	 */
	private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		super(context);
		init();
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// 40 dp converted to pixels by truncation; each cell gets equal width from zero width and
		// weight 1.
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		LinearLayout week = new LinearLayout(getContext());
		for (int i = 0; i < 7; i++) {
			week.addView(newCell(WEEK[i]), new LayoutParams(0, cellHeight, 1));
		}
		addView(week);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(getContext());
			for (int col = 0; col < 7; col++) {
				TextView cell = newCell("");
				cells[row * 7 + col] = cell;
				line.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(line);
		}
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		// Calendar months are 0-based, so adding 1 keeps calendarMonth in 1..12.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		showMonth();
	}

	private TextView newCell(String text) {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setText(text);
		cell.setTextColor(Color.parseColor("#333333"));
		return cell;
	}

	private void showMonth() {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time fields, so only the date set below counts.
		cal.clear();
		cal.set(calendarYear, calendarMonth - 1, 1);
		// 0 for Sunday to 6 for Saturday, matching the order of WEEK, and equal to the number of
		// leading blank cells: a month starting on Wednesday gives 3, so cell 3 shows 1.
		int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Days in the shown month, e.g. 29 for a leap-year February.
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			int day = i - first + 1;
			TextView cell = cells[i];
			// Blank cells lose their tag and background, so marks left from the previous month are
			// cleared.
			if (day < 1 || day > days) {
				cell.setText("");
				cell.setTag(null);
				cell.setBackgroundResource(0);
				continue;
			}
			String date = String.format(Locale.US, "%d-%02d-%02d", calendarYear, calendarMonth, day);
			cell.setText(String.valueOf(day));
			cell.setTag(date);
			Integer bg = dayBgColorMap.get(date);
			// Resource 0 removes the background from unmarked days.
			cell.setBackgroundResource(bg == null ? 0 : bg);
		}
	}

	public void lastMonth() {
		// January steps back to December of the previous year; nextMonth mirrors this at December.
		if (calendarMonth == 1) {
			calendarMonth = 12;
			calendarYear--;
		} else {
			calendarMonth--;
		}
		onMonthChanged();
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			calendarMonth = 1;
			calendarYear++;
		} else {
			calendarMonth++;
		}
		onMonthChanged();
	}

	private void onMonthChanged() {
		showMonth();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** date 形如 "2015-03-05"，resId 为背景 drawable */
	public void setCalendarDayBgColor(String date, int resId) {
		// A later call for the same date replaces its resource, and the whole month is redrawn.
		dayBgColorMap.put(date, resId);
		showMonth();
	}

	public void setCalendarDaysBgColor(List<String> dates, int resId) {
		// Every date shares one resource and the month is redrawn once after the loop; dates must
		// not be null.
		for (int i = 0; i < dates.size(); i++) {
			dayBgColorMap.put(dates.get(i), resId);
		}
		showMonth();
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.onCalendarDateChangedListener = listener;
	}

	/**
	 * Receives the new year and a 1-based month after each lastMonth or nextMonth.
	 */
	public interface OnCalendarDateChangedListener {
		public void onCalendarDateChanged(int year, int month);
	}
}
