/*
 * Serializable holder for an event's time, date, area and content, all strings set and read
 * directly with no defaults, so unset fields read back as null.
 */
package com.pellato.types;

import java.io.Serializable;


public class EconomicEvent implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;

	/**
	 * Time and date are kept in separate strings; nothing here combines or validates them.
	 */
	private String FinancialTime ;
	
	private String Area ;
	
	private String Content ;
	
	private String FinancialDate ;

	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}

	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getFinancialDate() {
		return FinancialDate;
	}
	public void setFinancialDate(String financialDate) {
		FinancialDate = financialDate;
	}
	public String getFinancialTime() {
		return FinancialTime;
	}
	public void setFinancialTime(String financialTime) {
		FinancialTime = financialTime;
	}

	
}
