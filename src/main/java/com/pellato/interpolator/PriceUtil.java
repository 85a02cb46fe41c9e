/*
 * Turns a price move into display values. getPriceDir compares a previous and a current price into
 * 1, -1 or 0, and the colour and background helpers map that code to a color int or resource ID.
 * The String-taking format methods parse both prices first; the remaining methods format or round
 * numbers.
 */
package com.pellato.interpolator;

import android.graphics.Color;

import com.pellato.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {
	/**
	 * int
	 * <p>
	 * 功能描述: 上涨返回1，下跌返回-1，持平返回0
	 * </p>
	 */
	public static int getPriceDir(float lastCount, float currentPrice) {
		// The initial 1 is overwritten in every branch. NaN fails both comparisons and so also
		// yields 1. Example: lastCount 1.2 and currentPrice 1.5 give 1.
		int dir = 1;

		if (lastCount > currentPrice) {
			dir = -1;
		} else if (lastCount == currentPrice) {
			dir = 0;
		} else {
			dir = 1;
		}
		return dir;
	}

	/**
	 * int
	 * <p>
	 * 功能描述:根据涨跌方向获取颜色的值，1为红色，-1为绿色，其他为黑色
	 * </p>
	 */
	public static int getPriceColor(int dir) {
		// Any value other than 1 or -1 gets black.
		if (dir == 1) {
			return Color.RED;
		} else if (dir == -1) {
			return Color.parseColor("#008b00");
		} else {
			return Color.BLACK;
		}
	}

	/**
	 * 
	 * <p>
	 * 功能描述: 根据红，绿，黑，分别返回不同的背景色字段
	 * 
	 */
	public static int getPriceBackgroundRes(int dir) {
		// Returns resource IDs (drawables, or the colour black), not color values, so pass the
		// result to a background setter.
		if (dir == 1) {
			return R.drawable.market_red_bg;
		} else if (dir == -1) {
			return R.drawable.market_green_bg;
		} else {
			return R.color.black;
		}
	}

	/**
	 * Uses the same 1 / -1 / other mapping as getPriceColor, but with its own three parsed
	 * colours.
	 */
	public static int newgetPriceColor(int dir) {
		if (dir == 1) {
			return Color.parseColor("#ec452c");
		} else if (dir == -1) {
			return Color.parseColor("#1cbb43");
		} else {
			return Color.parseColor("#b5b8cb");
		}
	}

	public int getYellowColor() {
		return Color.parseColor("#ffff00");
	}

	public int getRedColor() {
		return Color.RED;
	}

	public String addPlus2Price(float currentPrice, float lastCount,
			float change) {
		String price;
		// Every branch yields the same text, so the result is just change as a string; for
		// example, -0.25f gives "-0.25".
		switch (PriceUtil.getPriceDir(lastCount, currentPrice)) {
		case 1:
			price = "" + change;
			break;
		case -1:
			price = "" + change;
			break;
		case 0:
			price = "" + change;
			break;
		default:
			price = "" + change;
			break;
		}
		return price;
	}

	public static int formatPriceBackgroundRes(String currentPrice, String lastCount) {
		int backgroundRes;
		// The arguments swap here to match getPriceDir's (previous, current) order. Example:
		// current "1.50" and last "1.20" give 1 and market_red_bg. A null or non-numeric string
		// throws from Float.parseFloat.
		switch (getPriceDir(Float.parseFloat(lastCount),
				Float.parseFloat(currentPrice))) {
		case 1:
			backgroundRes = getPriceBackgroundRes(1);
			break;
		case -1:
			backgroundRes = getPriceBackgroundRes(-1);
			break;
		case 0:
			backgroundRes = getPriceBackgroundRes(0);
			break;
		default:
			backgroundRes = getPriceBackgroundRes(0);
			break;
		}
		return backgroundRes;
	}

	public static int newformatPriceColor(String currentPrice, String lastCount) {
		int textColor;
		switch (getPriceDir(Float.parseFloat(lastCount),
				Float.parseFloat(currentPrice))) {
		case 1:
			textColor = newgetPriceColor(1);
			break;
		case -1:
			textColor = newgetPriceColor(-1);
			break;
		case 0:
			textColor = newgetPriceColor(0);
			break;
		default:
			textColor = newgetPriceColor(0);
			break;
		}
		return textColor;
	}

	/**
	 * 利用format控制显示的格式
	 * 
	 * @param dbval
	 * @param strformat
	 * @return String
	 * 
	 */
	public static String doubleFormat(float dbval, String strformat) {
		// An invalid pattern throws IllegalArgumentException, and the separators come from the
		// default locale.
		DecimalFormat df = new DecimalFormat(strformat);
		return df.format(dbval);
	}

	/**
	 * 将float类型的价格转换成保留两位小数的String类型
	 * 
	 * @param integer
	 * @return
	 */
	public static String formatTypePrice(float integer) {
		// Always gives two decimals; for example, 0.5f gives "0.50".
		return doubleFormat(integer, "0.00");
	}

	public double scaleString(int xiaoshu, String value) {
		// Rounds half up from the exact decimal in the string: scale 2 turns "2.345" into 2.35.
		return new BigDecimal(value).setScale(xiaoshu,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double scale(int xiaoshu, double value) {
		// BigDecimal.valueOf goes through Double.toString, so 2.345 rounds as the decimal "2.345",
		// giving 2.35.
		return BigDecimal.valueOf(value).setScale(xiaoshu,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
