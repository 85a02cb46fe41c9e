/*
 * Builds a volume indicator from the inherited bars: one turnover value per bar, returned only
 * under Indicator3 through the inherited result helper.
 */
package com.pellato.Indicator;

import com.pellato.charts.entity.OHLCEntity;
import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Volume: Indicator3 is each bar's turnover.
 */
public class VOL extends BaseIndicator {

	public VOL(Quotation quotation) {
		super(quotation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> volumes = new ArrayList<Float>();
		// The list keeps the bars' order, so value i belongs to bar i.
		for (OHLCEntity bar : bars) {
			volumes.add((float) bar.getTurnover());
		}
		return result(new String[] { "Indicator3" }, Arrays.asList(volumes), null);
	}
}
