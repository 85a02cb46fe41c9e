package com.pellato.Indicator;

import com.pellato.charts.entity.OHLCEntity;
import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * BOLL(20, 2): MID = mean of the last 20 closes (of all so far at the start), UP = MID + 2 SD,
 * DN = MID - 2 SD (SD over the same closes). Indicator1 is MID, Indicator2 UP, Indicator3 DN;
 * max and min take in the bars' highs and lows, which are drawn with the bands.
 */
public class BOLL extends BaseIndicator {

	public BOLL(Quotation quotation) {
		super(quotation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> mid = new ArrayList<Float>();
		List<Float> up = new ArrayList<Float>();
		List<Float> dn = new ArrayList<Float>();
		List<Float> highs = new ArrayList<Float>();
		List<Float> lows = new ArrayList<Float>();
		for (int i = 0; i < bars.size(); i++) {
			int from = Math.max(0, i - 19);
			float sum = 0f;
			for (int n = from; n <= i; n++) {
				sum += bars.get(n).getClose();
			}
			float mean = sum / (i - from + 1);
			float squares = 0f;
			for (int n = from; n <= i; n++) {
				float diff = bars.get(n).getClose() - mean;
				squares += diff * diff;
			}
			float sd = (float) Math.sqrt(squares / (i - from + 1));
			mid.add(mean);
			up.add(mean + 2 * sd);
			dn.add(mean - 2 * sd);
			OHLCEntity bar = bars.get(i);
			highs.add(bar.getHigh());
			lows.add(bar.getLow());
		}
		return result(new String[] { "Indicator1", "Indicator2", "Indicator3" }, Arrays.asList(mid, up, dn),
				Arrays.asList(highs, lows));
	}
}
