/*
 * Serializable pair of MarketContent lists, one for Gz and one for NoGz. Both are null until set,
 * and no method here filters or merges them.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketSilverContent implements Serializable, FX168Type {

	private static final long serialVersionUID = 1L;
	private ArrayList<MarketContent> MarketSilverGz;
	private ArrayList<MarketContent> MarketSilverNoGz;

	public ArrayList<MarketContent> getMarketSilverGz() {
		return MarketSilverGz;
	}

	public void setMarketSilverGz(ArrayList<MarketContent> marketSilverGz) {
		MarketSilverGz = marketSilverGz;
	}

	public ArrayList<MarketContent> getMarketSilverNoGz() {
		return MarketSilverNoGz;
	}

	public void setMarketSilverNoGz(ArrayList<MarketContent> marketSilverNoGz) {
		MarketSilverNoGz = marketSilverNoGz;
	}

}
