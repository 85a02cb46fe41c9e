package com.pellato.Indicator;

import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * MACD(12, 26, 9): DIF = EMA12 - EMA26 of the closes, DEA = EMA9 of DIF, bar = 2 (DIF - DEA).
 * Indicator1 is DEA, Indicator2 DIF, Indicator3 the bars.
 */
public class MACD extends BaseIndicator {

	public MACD(Quotation quotation) {
		super(quotation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> closes = closes();
		List<Float> ema12 = ema(closes, 12);
		List<Float> ema26 = ema(closes, 26);
		List<Float> dif = new ArrayList<Float>();
		for (int i = 0; i < closes.size(); i++) {
			dif.add(ema12.get(i) - ema26.get(i));
		}
		List<Float> dea = ema(dif, 9);
		List<Float> macd = new ArrayList<Float>();
		for (int i = 0; i < closes.size(); i++) {
			macd.add(2 * (dif.get(i) - dea.get(i)));
		}
		return result(new String[] { "Indicator1", "Indicator2", "Indicator3" }, Arrays.asList(dea, dif, macd), null);
	}
}
