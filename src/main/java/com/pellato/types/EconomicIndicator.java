/*
 * Serializable holder for an indicator's country, content, currency, time, column code and level,
 * plus four value strings (predicted, B, P and change). The four value getters show "--" in place
 * of null or empty text. The other getters return raw fields. The stored fields are never
 * rewritten, so the substitution affects only what callers read, not what is serialized.
 */
package com.pellato.types;

import java.io.Serializable;


public class EconomicIndicator implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;

	private String Predict;
	private String Country;
	private String Content;
	private String Currency;
	private String Time;
	private String BValue;
	private String PValue;
	private String ChangeValue;
	
	private String ColumnCode;
	/**
	 * Stays 0 until set; nothing here gives its values a meaning.
	 */
	private int Level = 0;

	public String getPredict() {
		// Only null and the exact empty string become "--": setPredict("") reads back "--", but
		// setPredict(" ") reads back " ".
		return Predict != null && !Predict.equals("")?Predict:"--";
	}

	public void setPredict(String predict) {
		Predict = predict;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}
	

	public String getColumnCode() {
		return ColumnCode;
	}

	public void setColumnCode(String columnCode) {
		ColumnCode = columnCode;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getBValue() {
		// Same null-or-empty rule as getPredict, applied on every read.
		return BValue != null && !BValue.equals("")?BValue:"--";
	}

	public void setBValue(String bValue) {
		BValue = bValue;
	}
	
	public String getPValue() {
		return PValue != null && !PValue.equals("")?PValue:"--";
	}

	public void setPValue(String pValue) {
		PValue = pValue;
	}
	
	

	public String getChangeValue() {
		return ChangeValue != null && !ChangeValue.equals("")?ChangeValue:"--";
	}

	public void setChangeValue(String changeValue) {
		ChangeValue = changeValue;
	}
	

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
