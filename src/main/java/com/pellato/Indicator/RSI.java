package com.pellato.Indicator;

import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * RSI(6, 12, 24): rises and falls of the close, each averaged as A = (x + (N - 1) A') / N; RSI =
 * rise average / (rise + fall averages) x 100, 50 while both are 0. Indicator1 is RSI6,
 * Indicator2 RSI12, Indicator3 RSI24.
 */
public class RSI extends BaseIndicator {

	public RSI(Quotation quotation) {
		super(quotation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> closes = closes();
		return result(new String[] { "Indicator1", "Indicator2", "Indicator3" },
				Arrays.asList(rsi(closes, 6), rsi(closes, 12), rsi(closes, 24)), null);
	}

	private static List<Float> rsi(List<Float> closes, int days) {
		List<Float> result = new ArrayList<Float>();
		float up = 0f;
		float down = 0f;
		for (int i = 0; i < closes.size(); i++) {
			float change = i == 0 ? 0f : closes.get(i) - closes.get(i - 1);
			up = (Math.max(change, 0f) + (days - 1) * up) / days;
			down = (Math.max(-change, 0f) + (days - 1) * down) / days;
			result.add(up + down == 0 ? 50f : up / (up + down) * 100);
		}
		return result;
	}
}
