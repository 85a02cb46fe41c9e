/*
 * Fills MACandleStickChart's drawing and selection hooks for a time-sharing view; grid, touch and
 * cross line come from GridChart. Points sit at fixed index steps set by getMaxCandleSticksNum,
 * and getSelectedIndex maps clickPostX back onto the same steps that drawData uses.
 */
package com.pellato.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pellato.charts.entity.LineEntity;
import com.pellato.charts.entity.OHLCEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The time-sharing chart: each line runs from the left edge, one of maxCandleSticksNum points
 * per bar; at the top the selected bar's time and close.
 */
public class LineChart extends MACandleStickChart {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawData(Canvas canvas) {
		List<LineEntity> lines = getLineData();
		if (lines == null) {
			return;
		}
		// With 61 points on a 300 wide plot the step is 5; Math.max keeps the divisor at least 1
		// when the count is 0 or 1.
		float step = getPlotRight() / Math.max(1, getMaxCandleSticksNum() - 1);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		for (LineEntity line : lines) {
			List<Float> values = line.getLineData();
			if (values == null || !line.isDisplay()) {
				continue;
			}
			paint.setColor(line.getLineColor());
			for (int j = 1; j < values.size(); j++) {
				// Each line starts at the left edge, so a series shorter than the maximum ends
				// before the right edge.
				canvas.drawLine((j - 1) * step, priceToY(values.get(j - 1)), j * step, priceToY(values.get(j)), paint);
			}
		}
	}

	@Override
	protected void drawText(Canvas canvas) {
		OHLCEntity bar = getOHLCData().get(getSelectedIndex());
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#afafaf"));
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		canvas.drawText(formatDate(bar.getDate()) + " " + format(bar.getClose()), 1, 15, paint);
	}

	/** The bar under the cross line, counted from the oldest at the left. */
	@Override
	protected int getSelectedIndex() {
		int last = getOHLCData().size() - 1;
		// Without a cross line the newest bar is shown.
		if (clickPostX <= 0) {
			return last;
		}
		// Rounds to the nearest point and clamps into the data: clickPostX 12 with step 5 gives
		// index 2.
		int index = Math.round(clickPostX / (getPlotRight() / Math.max(1, getMaxCandleSticksNum() - 1)));
		return Math.max(0, Math.min(last, index));
	}

	@Override
	protected List<String> getAxisXTitles() {
		List<String> titles = new ArrayList<String>();
		List<OHLCEntity> data = getOHLCData();
		if (data != null && data.size() > 0) {
			// Only the first and last dates are labelled; GridChart places two titles at the ends
			// of the axis.
			titles.add(formatDate(data.get(0).getDate()));
			titles.add(formatDate(data.get(data.size() - 1).getDate()));
		}
		return titles;
	}
}
