package com.pellato.Indicator;

import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * KDJ(9, 3, 3): RSV = (C - lowest low of 9) / (highest high of 9 - lowest low of 9) x 100 (50
 * when the range is 0), K = 2/3 K' + 1/3 RSV, D = 2/3 D' + 1/3 K, J = 3K - 2D, K and D starting
 * at 50. Indicator1 is K, Indicator2 D, Indicator3 J.
 */
public class KDJ extends BaseIndicator {

	public KDJ(Quotation quotation) {
		super(quotation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> k = new ArrayList<Float>();
		List<Float> d = new ArrayList<Float>();
		List<Float> j = new ArrayList<Float>();
		float lastK = 50f;
		float lastD = 50f;
		for (int i = 0; i < bars.size(); i++) {
			float high = bars.get(i).getHigh();
			float low = bars.get(i).getLow();
			for (int n = Math.max(0, i - 8); n < i; n++) {
				high = Math.max(high, bars.get(n).getHigh());
				low = Math.min(low, bars.get(n).getLow());
			}
			float rsv = high == low ? 50f : (bars.get(i).getClose() - low) / (high - low) * 100;
			lastK = 2f / 3 * lastK + rsv / 3;
			lastD = 2f / 3 * lastD + lastK / 3;
			k.add(lastK);
			d.add(lastD);
			j.add(3 * lastK - 2 * lastD);
		}
		return result(new String[] { "Indicator1", "Indicator2", "Indicator3" }, Arrays.asList(k, d, j), null);
	}
}
