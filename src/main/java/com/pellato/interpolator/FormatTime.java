/*
 * Turns two "yyyy-MM-dd HH:mm:ss" timestamps into a relative-time label. switchdata parses each
 * one to epoch milliseconds, differencedata subtracts end from begin, and format splits that gap
 * into units. The parser and every intermediate result live in static fields that each call
 * overwrites.
 */
package com.pellato.interpolator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatTime {
	private static FormatTime instance;

	static SimpleDateFormat sDate = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	static int ss = 1000; // 秒=1000毫秒
	static int mi = ss * 60;// 分=秒*60秒
	static int hh = mi * 60;// 时=分*60分
	static int dd = hh * 24;// 天=时*24时
	static Date date;
	static long day;
	static long hour;
	static long minute;
	static long second;
	static long milliSecond;
	static String strDay;
	static String strHour;
	static String strMinute;
	static String strSecond;
	static String strMilliSecond;
	static Long begin_dif;
	static Long end_dif;
	static Long dif;

	public static FormatTime getInstance() {
		if (instance == null) {
			instance = new FormatTime();
		}
		return instance;
	}

	/**
	 * An unparseable string prints a stack trace and yields 0, which then enters the difference as
	 * epoch zero.
	 */
	public static long switchdata(String begin) {
		long beginTime = 0L;
		try {
			date = sDate.parse(begin);
			beginTime = date.getTime();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return beginTime;
	}

	public static long differencedata(String begin, String end) {
		begin_dif = switchdata(begin);
		end_dif = switchdata(end);
		// Positive when begin is later than end.
		dif = begin_dif - end_dif;// 得出的时间戳相减，得到相差的时间戳,
		return dif;
	}

	public static String format(String begin, String end) {

		/** 毫秒转换 **/
		long ms = differencedata(begin, end);// 时间差，单位为毫秒
		// dd is 86,400,000, which fits in an int; day is long, so the products below are computed
		// in long. For 3,725,000 ms this gives day 0, hour 1, minute 2 and second 5.
		day = ms / dd;// 取整 得出天数
		hour = (ms - day * dd) / hh;// 取整 得出小时
		minute = (ms - day * dd - hour * hh) / mi;// 取整
															// 得出分钟
		second = (ms - day * dd - hour * hh - minute * mi) / ss;// 得出秒
		milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;// 得出毫秒

		/** 时间差格式化 **/
		strDay = day < 10 ? "0" + day : "" + day;// 格式化天，小于10需要补零
		strHour = hour < 10 ? "0" + hour : "" + hour;// 格式化小时
		strMinute = minute < 10 ? "0" + minute : "" + minute;// 格式化分钟
		strSecond = second < 10 ? "0" + second : "" + second;// 格式化秒
		strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;// 格式化毫秒
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : ""
				+ strMilliSecond;// 格式化毫秒
		/** 时差显示 **/
		if (day <= 0) {
			if (hour > 0) {
				end = hour + "小时前";
			} else if (minute > 0) {
				end = minute + "分钟前";

			} else if (second > 0) {
				end = second + "秒钟前";
			}
		}
		return end;
	}
}
