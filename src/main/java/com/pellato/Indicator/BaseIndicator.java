package com.pellato.Indicator;

import com.pellato.FX168Setting;
import com.pellato.charts.entity.OHLCEntity;
import com.pellato.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the indicators share: the newest FX168Setting.ALLDATACOUNT bars of a Quotation (which
 * holds them newest first) turned oldest first, and the map GetIndicator returns, cut to the
 * window that Market_Content draws (from index DISPLAYCOUNT - 1, like its candles).
 */
abstract class BaseIndicator {
	protected final List<OHLCEntity> bars = new ArrayList<OHLCEntity>();

	BaseIndicator(Quotation quotation) {
		List<OHLCEntity> list = quotation.getListOHLCEntity();
		int all = Math.min(FX168Setting.ALLDATACOUNT, list.size());
		for (int i = all - 1; i >= 0; i--) {
			bars.add(list.get(i));
		}
	}

	public abstract HashMap<String, Object> GetIndicator();

	protected List<Float> closes() {
		List<Float> closes = new ArrayList<Float>();
		for (OHLCEntity bar : bars) {
			closes.add(bar.getClose());
		}
		return closes;
	}

	/** Exponential average with weight 2 / (days + 1), starting from the first value. */
	protected static List<Float> ema(List<Float> values, int days) {
		List<Float> result = new ArrayList<Float>();
		float alpha = 2f / (days + 1);
		for (int i = 0; i < values.size(); i++) {
			result.add(i == 0 ? values.get(0) : alpha * values.get(i) + (1 - alpha) * result.get(i - 1));
		}
		return result;
	}

	/**
	 * Indicator1, Indicator2 ... from the given lines, date, and max and min over the lines and
	 * the extra values, all cut to the drawn window.
	 */
	protected HashMap<String, Object> result(String[] keys, List<List<Float>> lines, List<List<Float>> extra) {
		int from = Math.max(0, Math.min(FX168Setting.DISPLAYCOUNT - 1, bars.size()));
		HashMap<String, Object> map = new HashMap<String, Object>();
		float max = -Float.MAX_VALUE;
		float min = Float.MAX_VALUE;
		for (int k = 0; k < lines.size(); k++) {
			List<Float> cut = new ArrayList<Float>(lines.get(k).subList(from, lines.get(k).size()));
			for (Float value : cut) {
				max = Math.max(max, value);
				min = Math.min(min, value);
			}
			map.put(keys[k], cut);
		}
		if (extra != null) {
			for (List<Float> values : extra) {
				for (Float value : values.subList(from, values.size())) {
					max = Math.max(max, value);
					min = Math.min(min, value);
				}
			}
		}
		List<String> date = new ArrayList<String>();
		for (int i = from; i < bars.size(); i++) {
			date.add(bars.get(i).getDate());
		}
		map.put("date", date);
		map.put("max", bars.size() > from ? max : 0f);
		map.put("min", bars.size() > from ? min : 0f);
		return map;
	}
}
