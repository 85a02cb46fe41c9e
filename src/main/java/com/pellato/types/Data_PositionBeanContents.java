/*
 * Serializable holder for three measures (close price, amount and hold), each kept as a current
 * value, a last value and a change value, all as strings. Every accessor reads or writes its field
 * directly, with no parsing and no defaults, so unset fields read back as null. Because it
 * implements FX168Type, it can sit in a Group next to the other types.
 */
package com.pellato.types;

import java.io.Serializable;

public class Data_PositionBeanContents implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	/**
	 * Values stay as the strings they were set to. Nothing here turns them into numbers or checks
	 * that the change equals current minus last.
	 */
	private String ClosePrice;
	private String ClosePriceLast;
	private String ClosePriceChange;
	private String Amount;
	private String AmountLast;
	private String AmountChange;
	/**
	 * Hold follows the same current, last and change pattern as ClosePrice and Amount.
	 */
	private String Hold;
	private String HoldLast;
	private String HoldChange;
	
	
	
	public String getClosePrice() {
		return ClosePrice;
	}
	public void setClosePrice(String closePrice) {
		ClosePrice = closePrice;
	}
	public String getClosePriceLast() {
		return ClosePriceLast;
	}
	public void setClosePriceLast(String closePriceLast) {
		ClosePriceLast = closePriceLast;
	}
	public String getClosePriceChange() {
		return ClosePriceChange;
	}
	public void setClosePriceChange(String closePriceChange) {
		ClosePriceChange = closePriceChange;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getAmountLast() {
		return AmountLast;
	}
	public void setAmountLast(String amountLast) {
		AmountLast = amountLast;
	}
	public String getAmountChange() {
		return AmountChange;
	}
	public void setAmountChange(String amountChange) {
		AmountChange = amountChange;
	}
	public String getHold() {
		return Hold;
	}
	public void setHold(String hold) {
		Hold = hold;
	}
	public String getHoldLast() {
		return HoldLast;
	}
	public void setHoldLast(String holdLast) {
		HoldLast = holdLast;
	}
	public String getHoldChange() {
		return HoldChange;
	}
	public void setHoldChange(String holdChange) {
		HoldChange = holdChange;
	}
}
