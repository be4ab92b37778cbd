/*
 * Static date helpers that build a new SimpleDateFormat on every call, so nothing is shared
 * between threads. They format the current time or a millisecond value, name weekdays, count whole
 * days between two "yyyy-MM-dd" strings, and turn a timestamp string into a relative label such as
 * minutes or hours ago, yesterday, or the day before yesterday. Parse failures are printed and
 * never thrown, so callers get 0 or the input string back.
 */
package cn.norbedor.yibo.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getNowDateString() {
		Date date = new Date();
		// Produces a 14-digit local-time stamp with no separators, year first, so the strings sort
		// in time order.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(date);
	}

	public static String getStringDate(long time) {
		Date currentTime = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 获取日期的星期名称
	 * 
	 * @param dt
	 * @return
	 */
	public static String getWeek(Date dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// "EEEE" gives the full weekday name in the device's default locale, not a number.
		return new SimpleDateFormat("EEEE").format(cal.getTime());
	}

	/**
	 * 一周第几天(星期日，星期一，星期二，星期三，星期四，星期五，星期六)
	 * 
	 * @param dt
	 * @return
	 */
	public static String getWeekStr(Date dt) {
		String str = getWeek(dt);
		// Maps the digit strings "1" to "7" to weekday names starting with Sunday; any other
		// string is returned unchanged.
		if ("1".equals(str)) {
			str = "星期日";
		} else if ("2".equals(str)) {
			str = "星期一";
		} else if ("3".equals(str)) {
			str = "星期二";
		} else if ("4".equals(str)) {
			str = "星期三";
		} else if ("5".equals(str)) {
			str = "星期四";
		} else if ("6".equals(str)) {
			str = "星期五";
		} else if ("7".equals(str)) {
			str = "星期六";
		}
		return str;
	}

	/**
	 * 字符串的日期格式的计算
	 */
	public static long getTwoDay(String sj1, String sj2) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		long day = 0;
		try {
			Date date = myFormatter.parse(sj1);
			Date mydate = myFormatter.parse(sj2);
			// Integer division truncates toward zero, so a 36-hour gap gives 1, and the result is
			// negative when sj1 is earlier than sj2. If either string fails to parse, the
			// exception is caught and the method returns 0.
			day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 时间格式化<br>
	 * 几月几日，前天，昨天<br>
	 * 多少（小时/分钟/秒）前<br>
	 * 刚刚
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		long timestamp = System.currentTimeMillis();
		String result = date;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date temp = sdf.parse(date);
			Long time = temp.getTime();
			long t = timestamp - time;
			temp = sdf.parse(date);
			// t is the time since the parsed moment. Three days or more shows month and day with
			// time; from two to three days shows 前天; from one to two days shows 昨天. A string that
			// fails to parse is returned as given.
			if (t >= 3 * 24 * 60 * 60 * 1000l) {
				result = (temp.getMonth() + 1) + "月" + temp.getDate() + "日 "
						+ temp.getHours() + ":" + temp.getMinutes();
			} else if (t < 3 * 24 * 60 * 60 * 1000l
					&& t >= 2 * 24 * 60 * 60 * 1000l) {
				result = "前天 " + temp.getHours() + ":" + temp.getMinutes();
			} else if (t < 2 * 24 * 60 * 60 * 1000l
					&& t >= 24 * 60 * 60 * 1000l) {
				result = "昨天 " + temp.getHours() + ":" + temp.getMinutes();
			}
			// The chain above covers gaps of one day or more and this block covers less than one
			// day, so exactly one of them sets result. For example, 5,400,000 ms (90 minutes)
			// gives hour 1 and "1小时前", and 150,000 ms gives "2分钟前".
			if (t < 24 * 60 * 60 * 1000l) {
					int hour = (int) (t / (60 * 60 * 1000l));
					if (hour > 0)
						result = hour + "小时前";
					else {
						int min = (int) (t / (60 * 1000l));
						if (min > 0)
							result = min + "分钟前";
						else {
							int second = (int) (t / 1000l);
							// Gaps of 20 seconds or less, and any negative gap from a time in the
							// future, fall through to "刚刚".
							if (second > 20)
								result = second + "秒前";
							else
								result = "刚刚";
						}

					}
			}
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return result;
	}
	
	/**
	 * 时间格式化<br>
	 * 几月几日，前天，昨天<br>
	 * 一天之内原样返回
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatDate2(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		long timestamp = System.currentTimeMillis();
		String result = date;
		// Only the date is parsed, so t counts from the start of that day. Today's date stays
		// under one day and is returned unchanged, while yesterday's date gives 昨天.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date temp = sdf.parse(date);
			Long time = temp.getTime();
			long t = timestamp - time;
			temp = sdf.parse(date);
			if (t >= 3 * 24 * 60 * 60 * 1000l) {
				result = (temp.getMonth() + 1) + "月" + temp.getDate() + "日 "
						+ temp.getHours() + ":" + temp.getMinutes();
			} else if (t < 3 * 24 * 60 * 60 * 1000l
					&& t >= 2 * 24 * 60 * 60 * 1000l) {
				result = "前天 " + temp.getHours() + ":" + temp.getMinutes();
			} else if (t < 2 * 24 * 60 * 60 * 1000l
					&& t >= 24 * 60 * 60 * 1000l) {
				result = "昨天 " + temp.getHours() + ":" + temp.getMinutes();
			}
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return result;
	}
}
