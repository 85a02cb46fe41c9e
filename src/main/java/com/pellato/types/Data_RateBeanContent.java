/*
 * Serializable holder for one rate row: country, column name, value, point, and a now and a next
 * date, all strings. It can be filled through the six-argument constructor or through the setters;
 * no method derives or checks anything.
 */
package com.pellato.types;

import java.io.Serializable;

public class Data_RateBeanContent implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	/**
	 * Assigns all six fields, overwriting the initialisers declared below, which run before this
	 * body.
	 */
	public Data_RateBeanContent(String country, String ColumnName, String value, String point, String nowDate,
			String nextDate) {
		super();
		Country = country;
		this.ColumnName = ColumnName;
		Value = value;
		this.point = point;
		NowDate = nowDate;
		NextDate = nextDate;
	}
	
	
	
	/**
	 * Leaves Country, ColumnName, Value, NowDate and NextDate at "" but point at null, because
	 * point has no initialiser.
	 */
	public Data_RateBeanContent() {
		super();
	}



	public String getPoint() {
		return point;
	}
	public String getColumnName() {
		return ColumnName;
	}
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getNowDate() {
		return NowDate;
	}
	public void setNowDate(String nowDate) {
		NowDate = nowDate;
	}
	public String getNextDate() {
		return NextDate;
	}
	public void setNextDate(String nextDate) {
		NextDate = nextDate;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}

	private String Country = "";
	private String ColumnName="";
	private String point;
	private String Value = "";
	private String NowDate = "";
	private String NextDate = "";

	/**
	 * Static accessor for the serialization constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
