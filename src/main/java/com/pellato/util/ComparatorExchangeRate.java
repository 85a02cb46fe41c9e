/*
 * Orders ExchangeRate objects ascending by their price text read as a float.
 */
package com.pellato.util;

import com.pellato.types.ExchangeRate;

import java.util.Comparator;

/**
 * <p>Title: ComparatorExchangeRate.java</p>
 * <p>Description: (排名数据对比工具)</p>
 */
public class ComparatorExchangeRate implements Comparator{
	@Override
	public int compare(Object lhs, Object rhs) {
		ExchangeRate left = (ExchangeRate)lhs;
		ExchangeRate right = (ExchangeRate)rhs;
		int flag = 0;
		
		// An empty price is replaced by "0" on the object itself, so sorting changes the data; ""
		// against "1.5" then gives -1.
		if("".equals(left.getPrice())){
			left.setPrice("0");
		}
		if("".equals(right.getPrice())){
			right.setPrice("0");
		}
		flag = Float.parseFloat(left.getPrice()) > Float.parseFloat(right.getPrice()) 
				? 1:Float.parseFloat(left.getPrice())==Float.parseFloat(right.getPrice())?0:-1;
		return flag; 
	}
}
