/*
 * Turns price movements into display colors and background drawables, and formats numbers. String
 * prices are parsed to float and compared by getPriceDir into a direction of 1, 0 or -1, and that
 * direction picks a rising, falling or neutral resource. The new* methods map the same directions
 * to a different palette, and the scale methods round half up through BigDecimal.
 */
package com.pellato.util;

import android.graphics.Color;

import com.pellato.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {

	/**
	 * The first argument is the reference price, so 1 means the current price is higher. For
	 * example, (10.0, 10.5) returns 1.
	 */
	public static int getPriceDir(float lastCount, float currentPrice) {
		return lastCount > currentPrice ? -1 : lastCount == currentPrice ? 0 : 1;
	}
	
	public static int getPointColor(String point){
		// The text "持平" counts as flat. Any other text must parse as a float, or
		// NumberFormatException is thrown, and its sign gives 1, -1 or 0.
		return !point.equals("持平")?(Float.parseFloat(point)>0?1:(Float.parseFloat(point)<0?-1:0)):0;
	}

	public static int getPriceColor(int priceDir) {
		return priceDir == 1 ? Color.RED : (priceDir == -1 ? Color.parseColor("#008b00") : Color.BLACK);
	}

	public static int getPriceBackgroundRes(int priceDir) {
		return priceDir == 1 ? R.drawable.market_red_bg : (priceDir == -1 ? R.drawable.market_green_bg : R.drawable.market_gray_bg);
	} 
	public static int newgetPriceColor(int priceDir) {
		return priceDir == 1 ? Color.parseColor("#ff5959") : (priceDir == -1 ? Color.parseColor("#16b543") : Color.parseColor("#323232"));
	} 
	public static int newgetPointColor(int priceDir) {
		return priceDir == 1 ? Color.parseColor("#ef6675") : (priceDir == -1 ? Color.parseColor("#1caa5b") : Color.parseColor("#505050"));
	} 
	
	public int getYellowColor() {
		return Color.parseColor("#ffff00");
	}

	public int getRedColor() {
		return Color.RED;
	}

	public String addPlus2Price(float currentPrice, float countPrice, float change) {
		int priceDir = getPriceDir(countPrice, currentPrice);
		return (priceDir == 1 ? "" + change : (priceDir == -1 ? "" + change : "" + change));
	}

	/**
	 *  
	 * <p>
	 * Description:通过实时价格和上一次的结算价比较，然后再设置背景图
	 * </p>
	 *  
	 * @param currentPrice
	 * @param countPrice
	 * @return
	 */
	public static int formatPriceBackgroundRes(String currentPrice, String countPrice) {
		// Callers pass the current price first, but getPriceDir takes the reference price first,
		// so the two parses are swapped here.
		int priceDir = getPriceDir(Float.parseFloat(countPrice), Float.parseFloat(currentPrice));
		return getPriceBackgroundRes(priceDir);
	}
	/**
	 *  
	 * <p>
	 * Description:通过实时价格和上一次的结算价比较，然后再设置字体色
	 * </p>
	 *  
	 * @param currentPrice
	 * @param countPrice
	 * @return
	 */
	public static int newformatPriceColor(String currentPrice, String countPrice) {
		int priceDir = getPriceDir(Float.parseFloat(countPrice), Float.parseFloat(currentPrice));
		return newgetPriceColor(priceDir);
	}
	//涨幅颜色
	public static int newsformatPointColor(String point){
		int priceDir = getPointColor(point) ;
		return newgetPointColor(priceDir);
	}

	/**
	 *  
	 * <p>
	 * Description:数字格式化工具（小数点位数）
	 * </p>
	 *  
	 * @param dbval 待格式化的数据
	 * @param format 数据样式(...0.00
	 * ...)
	 * @return
	 */
	public static String doubleFormat(float dbval, String format) {
		// Builds a new DecimalFormat on every call. With "0.00", 3.1f becomes "3.10" in a locale
		// whose decimal separator is '.'.
		DecimalFormat df = new DecimalFormat(format);
		return df.format(dbval);
	}

	/**
	 *  
	 * <p>
	 * Description:保留两位小数点
	 * </p>
	 *  
	 * @param num
	 * @return
	 */
	public static String formatTypePrice(float num) {
		return doubleFormat(num, "0.00");
	}
	
	public double scaleString(int scaleDigits, String value) {
		BigDecimal bdPrice = new BigDecimal(value);
		// Rounds half up to scaleDigits places, so "2.345" with 2 digits becomes 2.35 before it is
		// turned into a double.
		bdPrice = bdPrice.setScale(scaleDigits, BigDecimal.ROUND_HALF_UP);
		return bdPrice.doubleValue();
	}
	public double scale(int scaleDigits, double value) {
		// BigDecimal.valueOf starts from the double's shortest decimal string, so 2.345 rounds to
		// 2.35 instead of working from its longer binary expansion.
		BigDecimal bdPrice = BigDecimal.valueOf(value);
		bdPrice = bdPrice.setScale(scaleDigits, BigDecimal.ROUND_HALF_UP);
		return bdPrice.doubleValue();
	}
}
