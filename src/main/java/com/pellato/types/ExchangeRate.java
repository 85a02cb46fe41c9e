/*
 * Serializable holder for one quoted price with its organ, bank and currency strings. The price
 * getter shows "--" as "0", so callers always see a numeric-looking text for that case.
 */
package com.pellato.types;

import java.io.Serializable;

public class ExchangeRate implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	
	private String Organ;
	
	private String Bank;
	
	private String Currency;
	
	/**
	 * Defaults to "0", so an unset price reads back as "0".
	 */
	private String Price ="0";

	public String getOrgan() {
		return Organ;
	}

	public void setOrgan(String organ) {
		Organ = organ;
	}

	public String getBank() {
		return Bank;
	}

	public void setBank(String bank) {
		Bank = bank;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getPrice() {
		// Maps only the literal "--" to "0": setPrice("--") reads "0". Other text, including "",
		// passes through unchanged.
		return Price.equals("--")?"0":Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

}
