package com.pellato.util;

import com.pellato.types.ExchangeRate;

import java.util.Comparator;

/**
 * <p>Title: ComparatorExchangeRate.java</p>
 * <p>Description: (排名数据对比工具)</p>
 */
public class ComparatorExchangeRate implements Comparator{
	@Override
	public int compare(Object arg0, Object arg1) {
		ExchangeRate Exchange0 = (ExchangeRate)arg0;
		ExchangeRate Exchange1 = (ExchangeRate)arg1;
		int flag = 0;
		
		// An empty price is written back as "0" on the compared object itself, so sorting alters
		// the data.
		if("".equals(Exchange0.getPrice())){
			Exchange0.setPrice("0");
		}
		if("".equals(Exchange1.getPrice())){
			Exchange1.setPrice("0");
		}
		// Orders ascending by numeric price; a null or non-numeric price makes parseFloat throw.
		flag = Float.parseFloat(Exchange0.getPrice()) > Float.parseFloat(Exchange1.getPrice()) 
				? 1:Float.parseFloat(Exchange0.getPrice())==Float.parseFloat(Exchange1.getPrice())?0:-1;
		return flag; 
	}
}
