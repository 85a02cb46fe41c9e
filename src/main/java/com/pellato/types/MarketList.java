/*
 * Serializable container for one market page: a list of MarketContent quotes, a
 * MarketSilverContent with two further quote lists, and a count. The list and the silver content
 * are null until set. Count is set on its own and is not derived from the list's size.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketList implements Serializable ,FX168Type {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<MarketContent> Marketcontents;
    private MarketSilverContent MarketSilvercontents;
    /**
     * Defaults to 0 and is never synced with Marketcontents.
     */
    private int Count = 0;
    
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public ArrayList<MarketContent> getMarketcontents() {
		return Marketcontents;
	}
	public void setMarketcontents(ArrayList<MarketContent> marketcontents) {
		Marketcontents = marketcontents;
	}
	public MarketSilverContent getMarketSilvercontents() {
		return MarketSilvercontents;
	}
	public void setMarketSilvercontents(MarketSilverContent marketSilvercontents) {
		MarketSilvercontents = marketSilvercontents;
	}
    
}
