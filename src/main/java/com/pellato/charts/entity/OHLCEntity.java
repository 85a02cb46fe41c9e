/*
 * Serializable bar record; LineChart shows the selected bar's date, shortened by
 * GridChart.formatDate, and its close. Fields are capitalised, so the constructor and setters
 * assign them without this.
 */
package com.pellato.charts.entity;

import java.io.Serializable;

/**
 * One bar: open, high, low, close, its date, the turnover and the price's decimal digits.
 */
public class OHLCEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private float Open;
	private float High;
	private float Low;
	private float Close;
	private String Date;
	/**
	 * Turnover is a long, unlike the float prices.
	 */
	private long Turnover;
	private int Digits;

	public OHLCEntity() {
	}

	/**
	 * Arguments follow the order open, high, low, close, date, turnover, digits; prices are
	 * floats, so values beyond float precision are rounded.
	 */
	public OHLCEntity(float open, float high, float low, float close, String date, long turnover, int digits) {
		Open = open;
		High = high;
		Low = low;
		Close = close;
		Date = date;
		Turnover = turnover;
		Digits = digits;
	}

	public float getOpen() {
		return Open;
	}

	public void setOpen(float open) {
		Open = open;
	}

	public float getHigh() {
		return High;
	}

	public void setHigh(float high) {
		High = high;
	}

	public float getLow() {
		return Low;
	}

	public void setLow(float low) {
		Low = low;
	}

	public float getClose() {
		return Close;
	}

	public void setClose(float close) {
		Close = close;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public long getTurnover() {
		return Turnover;
	}

	public void setTurnover(long turnover) {
		Turnover = turnover;
	}

	public int getDigits() {
		return Digits;
	}

	public void setDigits(int digits) {
		Digits = digits;
	}
}
