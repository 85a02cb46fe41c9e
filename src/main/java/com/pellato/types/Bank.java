/*
 * Holds one currency's exchange quote at a bank: code, name, and buy and sell prices for spot
 * exchange and for cash. Every price is kept as the raw String it was given, so callers parse it
 * and must handle null or non-numeric text themselves.
 */
package com.pellato.types;

import java.io.Serializable;

//银行对象
public class Bank implements Serializable, FX168Type
{

    /**
     * Fixed at 1, so serialized copies stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String currencycode;// 交易货币代码
    
    private String currencyname;// 交易货币名称
    
    private String BUY_XH;// 现汇买入价

    private String SALE_XH;// 现汇卖出价

    private String BUY_XC;// 现钞买入价

    private String SALE_XC;// 现钞卖出价

	public String getCurrencycode() {
		return currencycode;
	}

	public void setCurrencycode(String currencycode) {
		this.currencycode = currencycode;
	}

	public String getCurrencyname() {
		return currencyname;
	}

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	public String getBUY_XH() {
		return BUY_XH;
	}

	public void setBUY_XH(String bUY_XH) {
		BUY_XH = bUY_XH;
	}

	public String getSALE_XH() {
		return SALE_XH;
	}

	public void setSALE_XH(String sALE_XH) {
		SALE_XH = sALE_XH;
	}

	public String getBUY_XC() {
		return BUY_XC;
	}

	public void setBUY_XC(String bUY_XC) {
		BUY_XC = bUY_XC;
	}

	public String getSALE_XC() {
		return SALE_XC;
	}

	public void setSALE_XC(String sALE_XC) {
		SALE_XC = sALE_XC;
	}
    
    
    
}
