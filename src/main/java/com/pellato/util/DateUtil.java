/*
 * Static helpers that parse time strings with the DATE_TIME_FOR_MAT pattern and reformat them.
 * They also read the current system date in several patterns, turn millisecond strings into dates
 * and count the days between two dates. Each call builds a new SimpleDateFormat. isFastDoubleClick
 * reads and writes the shared LAST_CLICK_TIME field in FX168Setting.
 */
package com.pellato.util;

import com.pellato.FX168Setting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：新闻时间（yyyy-MM-dd HH:mm:ss）的各种显示形式和系统日期。
 */
public class DateUtil {

	/**
	 * Used by the three format methods. A string that does not match the pattern throws
	 * ParseException, which they pass on to the caller.
	 */
	private static Date parse(String time) throws ParseException {
		return new SimpleDateFormat(FX168Setting.DATE_TIME_FOR_MAT).parse(time);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 月-日 时:分，用于今年的新闻 */
	public static String formatMonthDayTime(String time) throws ParseException {
		return new SimpleDateFormat("MM-dd HH:mm").format(parse(time));
	}

	/** 年-月-日 */
	public static String formatDate(String time) throws ParseException {
		return new SimpleDateFormat(FX168Setting.DATE_FOR_MAT).format(parse(time));
	}

	/** 时:分 */
	public static String formatHourMinute(String time) throws ParseException {
		return new SimpleDateFormat("HH:mm").format(parse(time));
	}

	/** 年份 */
	public static String yearOf(String time) {
		// Takes the first four characters without parsing, so "2016-05-01 08:00:00" gives "2016";
		// shorter text comes back unchanged.
		return time.length() >= 4 ? time.substring(0, 4) : time;
	}

	public static String getYear(String time) {
		return yearOf(time);
	}

	public static String getSysYear() {
		return now("yyyy");
	}

	public static String getSysMonth() {
		// The pattern "M" has no leading zero, so May gives "5", not "05".
		return now("M");
	}

	public static String getSysData() {
		return now(FX168Setting.DATE_FOR_MAT);
	}

	public static String getSysData3() {
		return now(FX168Setting.DATE_FOR_MAT);
	}

	public static String getSysDate() {
		return now(FX168Setting.DATE_FOR_MAT);
	}

	/** 某年某月的第一个星期日（毫秒） */
	public static long getFirstSundayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time of day, so the result is midnight rather than the time of the
		// call.
		calendar.clear();
		// Calendar months count from 0, so the 1-based month is shifted down by one.
		calendar.set(year, month - 1, 1);
		// Steps forward at most six days. The 1st itself is returned when it is a Sunday.
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis();
	}

	/** 毫秒转为 yyyy年MM月dd日 */
	public static String gmtToString(String millis) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.parseLong(millis)));
	}

	/** 毫秒转为 yyyy-MM-dd */
	public static String millisToDate(String millis) {
		return new SimpleDateFormat(FX168Setting.DATE_FOR_MAT).format(new Date(Long.parseLong(millis)));
	}

	/** 两个 yyyy-MM-dd 日期相差的天数（end - begin），日期无法解析时为0 */
	public static int dateMargin(String begin, String end) {
		SimpleDateFormat format = new SimpleDateFormat(FX168Setting.DATE_FOR_MAT);
		try {
			// Division truncates toward zero, so a gap of 1 day 23 hours counts as 1. A begin date
			// after the end date gives a negative count.
			long days = (format.parse(end).getTime() - format.parse(begin).getTime()) / (24L * 60 * 60 * 1000);
			return (int) days;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 防止重复点击：与上次点击相隔不到半秒时返回true */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A click within 500 ms of the last accepted one returns early without updating the
		// timestamp, so the window is always measured from the last accepted click.
		if (time - FX168Setting.LAST_CLICK_TIME < 500) {
			return true;
		}
		FX168Setting.LAST_CLICK_TIME = time;
		return false;
	}
}
