/*
 * Serializable quote for one traded item. Prices are kept as strings, and display values are
 * derived from them. Current and previous price give the change, the percentage change and a
 * colour from PriceUtil, and the ask price becomes a styled Android span. The price getters hide
 * zero or empty values behind "--". getChange, getChanges and getAskPrice1CharSequence build on
 * those getters, which keeps zero, empty or "--" prices out of BigDecimal parsing. getPriceColor
 * writes "0.00" back into the stored fields when they hold "--".
 */
package com.pellato.types;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.pellato.interpolator.PriceUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MarketContent implements Serializable, FX168Type {

	private static final long serialVersionUID = 1L;
	private String TradeCode;
	private String Name = "";
	/**
	 * Prices, LastPrices and ForeignID default to "0", which their getters report as "--" until
	 * real values are set.
	 */
	private String Prices = "0";
	private String LastPrices = "0";
	private String ForeignID = "0";
	private int IsClick = 1;
	private int Isvol = 0;
	private String BidPrice1 = "0";
	private String AskPrice1 = "0";
	private String HighPrice = "0";
	private String LowPrice = "0";
    /**
     * Nested list of the same type, null until set; no method here reads it.
     */
    private ArrayList<MarketContent> Marketcontents;
    
	private int isPrices = 0;

	public MarketContent() {
	}

	public MarketContent(String Prices, String LastPrices, String ForeignID) {
		super();
		this.Prices = Prices;
		this.LastPrices = LastPrices;
		this.ForeignID = ForeignID;
	}

	public ArrayList<MarketContent> getMarketcontents() {
		return Marketcontents;
	}

	public void setMarketcontents(ArrayList<MarketContent> marketcontents) {
		Marketcontents = marketcontents;
	}

	public int getIsPrices() {
		return isPrices;
	}

	public void setIsPrices(int isPrices) {
		this.isPrices = isPrices;
	}

	public String getHighPrice() {
		// Only the exact spellings "0", "0.0", "0.00" and "" become "--", so "0.000" passes
		// through unchanged.
		return !HighPrice.equals("0") && !HighPrice.equals("0.0") && !HighPrice.equals("0.00") && !HighPrice.equals("")?HighPrice:"--";
	}

	public void setHighPrice(String highPrice) {
		HighPrice = highPrice;
	}

	public String getLowPrice() {
		return  !LowPrice.equals("0") && !LowPrice.equals("0.0") && !LowPrice.equals("0.00") && !LowPrice.equals("")?LowPrice:"--";
	}

	public void setLowPrice(String lowPrice) {
		LowPrice = lowPrice;
	}

	public String getTradeCode() {
		return TradeCode;
	}

	public void setTradeCode(String tradeCode) {
		TradeCode = tradeCode;
	}

	public int getPriceColor() {
		// Rewrites the stored fields themselves before passing the raw strings to PriceUtil, so
		// the replacement persists for later calls.
		if (Prices.equals("--"))
			Prices = "0.00";
		if (LastPrices.equals("--"))
			LastPrices = "0.00";
		return PriceUtil.formatPriceBackgroundRes(Prices, LastPrices);
	}

	public int getnewPriceColor() {
		// Passes the raw fields with no "--" handling, so the input depends on whether
		// getPriceColor has already rewritten them.
		return PriceUtil.newformatPriceColor(Prices, LastPrices);
	}

	public String getChange() {
		String s = "";
		// Either price being zero, empty or "--" makes the change "--".
		if (getPrices().equals("--") || getLastPrices().equals("--"))
			s = "--";
		else {

			BigDecimal price = new BigDecimal(getPrices());
			BigDecimal lastPrice = new BigDecimal(getLastPrices());
			DecimalFormat df = new DecimalFormat();
			// The pattern takes as many decimals as the current price has. For "1.2345" the point
			// is at index 1 and the length is 6, giving four zeros ("#####0.0000"). Against
			// "1.2300" the difference 0.0045 formats as "0.0045".
			if (getPrices().indexOf(".") != -1) {
				String Pattern = "#####0.";
				for (int i = 0; i < getPrices().length() - (getPrices().indexOf(".") + 1); i++) {
					Pattern += "0";
				}
				df.applyPattern(Pattern);
				return df.format(price.subtract(lastPrice).floatValue());
			} else {
				// For integer prices, "120" and "118" give "2.00". intValue drops any fraction, so
				// a last price of "117.5" also gives "2.00".
				s = price.subtract(lastPrice).intValue() + ".00";
			}
		}
		return s;
	}

	public String getChanges() {
		String s = "";
		// Reusing getChange means a zero or empty LastPrices returns "--" before the division is
		// reached.
		if (getChange().equals("--"))
			s = "--";
		else {
			BigDecimal price = new BigDecimal(Prices);
			BigDecimal lastPrice = new BigDecimal(LastPrices);
			// (Prices − LastPrices) / LastPrices × 100. For 1.2345 and 1.2300 this is about 0.366,
			// which PriceUtil.formatTypePrice formats before "%" is appended.
			s = PriceUtil.formatTypePrice(
					price.subtract(lastPrice).floatValue()
							/ Float.valueOf(LastPrices).floatValue() * 100
							) + "%";
		}
		return s;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPrices() {
		return !Prices.equals("0") && !Prices.equals("0.0") && !Prices.equals("0.00") && !Prices.equals("")?Prices:"--";
	}

	public void setPrices(String prices) {
		Prices = prices;
	}

	public String getLastPrices() {
		return !LastPrices.equals("0") && !LastPrices.equals("0.0") && !LastPrices.equals("0.00") && !LastPrices.equals("")?LastPrices:"--";
	}

	public void setLastPrices(String lastPrices) {
		LastPrices = lastPrices;
	}

	public String getForeignID() {
		// Applies the zero-to-"--" rule to ForeignID as well, so its default "0" reads back as
		// "--".
		return !ForeignID.equals("0") && !ForeignID.equals("0.0") && !ForeignID.equals("0.00") && !ForeignID.equals("")?ForeignID:"--";
	}

	public void setForeignID(String foreignID) {
		ForeignID = foreignID;
	}

	public int getIsClick() {
		return IsClick;
	}

	public void setIsClick(int isClick) {
		IsClick = isClick;
	}

	public int getIsvol() {
		return Isvol;
	}

	public void setIsvol(int isvol) {
		Isvol = isvol;
	}

	public String getBidPrice1() {
		return BidPrice1;
	}

	public void setBidPrice1(String bidPrice1) {
		BidPrice1 = bidPrice1;
	}

	public String getAskPrice1() {
		return AskPrice1;
	}

	public CharSequence getAskPrice1CharSequence() {
		String mAskPrice1 = AskPrice1;
		try {
			// A zero or unparsable ask price falls back to getPrices(), which can itself be "--".
			if (Float.parseFloat(AskPrice1) == 0) {
				mAskPrice1 = getPrices();
			}
		} catch (NumberFormatException e) {
			mAskPrice1 = getPrices();
		}
		SpannableString msp = new SpannableString(mAskPrice1);
		int s = 0;
		// The enlarged span starts at the decimal point. For "1.2345", ".2345" is drawn 1.4 times
		// larger. Without a point, the whole text is enlarged.
		if (mAskPrice1.indexOf(".") != -1) {
			s = mAskPrice1.indexOf(".");
		}
		msp.setSpan(new RelativeSizeSpan(1.4f), s, mAskPrice1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Colours the whole text with getPriceColor's result. This call also rewrites any stored
		// "--" price to "0.00".
		msp.setSpan(new ForegroundColorSpan(getPriceColor()), 0,
				mAskPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	public void setAskPrice1(String askPrice1) {
		AskPrice1 = askPrice1;
	}

}
