/*
 * Static helpers for chart labels: cutting an axis label out of a timestamp by period code,
 * shortening large numbers by dividing them by ten thousand, and converting between px and sp
 * through the display's scaledDensity.
 */
package com.pellato.interpolator;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ChartUtil {

	public ChartUtil() {

	}

	/**
	 * 截取时间
	 * 
	 * @param PeriodStatus
	 *            周期
	 * @param date
	 *            时间
	 * @return 截取后的时间文字
	 */
	public static String getTitleX(int PeriodStatus, String date) {
		// Codes outside 0 to 6 match no case and return this empty string.
		String TitleX = "";
		switch (PeriodStatus) {
		// Codes 0, 5 and 6 keep the text between the first '-' and the first space, so "yyyy-MM-dd
		// HH:mm:ss" gives "MM-dd"; a string with no space throws StringIndexOutOfBoundsException.
		case 0:
			TitleX = date.substring(date.indexOf("-") + 1, date.indexOf(" "));
			break;
		case 1:
			// Codes 1 to 4 run from the first space, which is kept, to the last colon, giving "
			// HH:mm".
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 2:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 3:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 4:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 5:
			TitleX = date.substring(date.indexOf("-") + 1, date.indexOf(" "));
			break;
		case 6:
			TitleX = date.substring(date.indexOf("-") + 1, date.indexOf(" "));
			break;
		}
		return TitleX;
	}

	/**
	 * 默认点数
	 * 
	 * @param TitleY
	 *            高低 收等
	 * @param digits
	 *            小数位数
	 * @return 格式化后的数值文字
	 */
	public static String getTitleY(String TitleY, int digits) {

		String sturnover = TitleY;
		String num = Float.valueOf(TitleY).intValue() + "";
		if (num.length() > 4) {
			// Reached only when the integer part has more than four characters, sign included. For
			// "123456.78" with digits 2, dividing by 10000 rounds half up to 12.3457, and the
			// format, whose minimum fraction digits drop to 2, prints "12.35" before the
			// two-character suffix.
			BigDecimal value = new BigDecimal(Double.valueOf(TitleY).doubleValue());
			BigDecimal tenThousand = new BigDecimal(10000);
			DecimalFormat decimalFormat = new DecimalFormat("####0.0000");
			decimalFormat.setMaximumFractionDigits(digits);// 设置小数点后面是几位
			sturnover = decimalFormat.format(value.divide(tenThousand, 4, BigDecimal.ROUND_HALF_UP)
					.doubleValue())
					+ "\ufffd\ufffd";
		}

		return sturnover;

	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole; with
		// scaledDensity 2, 15 px gives 8.
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
