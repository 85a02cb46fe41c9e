/*
 * Plain holder for one code's quote fields. Each field is a String except the int Volume, and each
 * has a matching getter and setter with no checks or conversion.
 */
package com.pellato.types;

import com.pellato.parser.FX168Type;

import java.io.Serializable;

/**
 * The current prices of one code, as ArticleParser reads them; travels in MarketServices'
 * broadcast by Java serialization.
 */
public class Article implements FX168Type, Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable while the fields stay compatible; raise it
	 * when fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Prices are stored as the strings received, so any arithmetic or comparison must parse them
	 * first; a field never set stays null.
	 */
	private String CurrentPrices;
	private String LastPrices;
	private String OpenQuotation;
	private String High;
	private String Low;
	private String SaveFlag;
	private String Time;
	private String TradeCode;
	/**
	 * Volume is the only numeric field, so it reads 0 rather than null when never set.
	 */
	private int Volume;

	public String getCurrentPrices() {
		return CurrentPrices;
	}

	public void setCurrentPrices(String currentPrices) {
		CurrentPrices = currentPrices;
	}

	public String getLastPrices() {
		return LastPrices;
	}

	public void setLastPrices(String lastPrices) {
		LastPrices = lastPrices;
	}

	public String getOpenQuotation() {
		return OpenQuotation;
	}

	public void setOpenQuotation(String openQuotation) {
		OpenQuotation = openQuotation;
	}

	public String getHigh() {
		return High;
	}

	public void setHigh(String high) {
		High = high;
	}

	public String getLow() {
		return Low;
	}

	public void setLow(String low) {
		Low = low;
	}

	public String getSaveFlag() {
		return SaveFlag;
	}

	public void setSaveFlag(String saveFlag) {
		SaveFlag = saveFlag;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getTradeCode() {
		return TradeCode;
	}

	public void setTradeCode(String tradeCode) {
		TradeCode = tradeCode;
	}

	public int getVolume() {
		return Volume;
	}

	public void setVolume(int volume) {
		Volume = volume;
	}
}
