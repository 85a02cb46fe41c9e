/*
 * Rounds a decimal string half-up to a fixed number of places and returns it without exponent
 * notation.
 */
package com.pellato.util;

import java.math.BigDecimal;

/**
 * 金额工具类
 */
public class MoneyUtil {
	/**
	 * 保留n位小数（四舍五入），如 ("650.0", 4) 得 "650.0000"
	 */
	public static String saveNDecimalPart(String s, int n) {
		return new BigDecimal(s).setScale(n, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
