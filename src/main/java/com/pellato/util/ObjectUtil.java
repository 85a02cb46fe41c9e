/*
 * Null and emptiness checks for strings, arrays, lists and maps, plus helpers for BigDecimal
 * parsing, list size and list access that fall back to zero or null when those checks report
 * empty.
 */
package com.pellato.util;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 对象工具类
 */
public class ObjectUtil {
	/**
	 * Null, blank and the trimmed literal text "null" all count as empty, so " null " returns
	 * true.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.trim().equals("") || str.trim().equals("null"))
			return true;
		else
			return false;
	}

	/**
	 * 字符串为 null 或空白时为空（不把 "null" 文本视为空）
	 */
	public static boolean isEmptyNotNull(String str) {
		if (str == null || str.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmpty(Object[] obj) {
		if (obj == null || obj.length < 1)
			return true;
		else
			return false;
	}

	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 判断 int[] 是否为空
	 * 
	 * @param int_num
	 * @return
	 */
	public static boolean isEmpty(int[] int_num) {
		if (int_num == null || int_num.length < 1)
			return true;
		else
			return false;
	}

	public static boolean isEmpty(List list) {
		if (list == null || "".equals(list) || list.size() < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmpty(Map map) {
		if (map == null || "".equals(map) || map.size() < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyJson(String json) {
		// Empty when isEmpty says so or the first ']' is not after the first '['. For example,
		// "[]" gives 1 - 0 = 1 and is not empty, while "{}" gives -1 - (-1) = 0 and is empty.
		if (isEmpty(json) || (json.indexOf("]") - json.indexOf("[") < 1))
			return true;
		else
			return false;
	}

	/**
	 * 
	 * <p>
	 * Description:返回0值BigDecimal
	 * </p>
	 * 
	 * @return
	 */
	public static BigDecimal getZeroBigDecimal() {
		return new BigDecimal(0);
	}

	public static BigDecimal getZeroBigDecimal(String amt) {
		// Blank or "null" text gives zero, but any other non-numeric text makes the BigDecimal
		// constructor throw NumberFormatException.
		return isEmpty(amt) ? new BigDecimal(0) : new BigDecimal(amt);
	}

	public static int getSize(List list) {
		return isEmpty(list) ? 0 : list.size();
	}

	public static Object getObject(List list, int position) {
		Object obj;
		// Negative or too-large positions and empty lists yield null instead of an index
		// exception.
		if (isEmpty(list) || position >= list.size() || position < 0)
			obj = null;
		else
			obj = list.get(position);
		return obj;
	}
}
