/*
 * Draws a candlestick chart over the grid, aligned to the right edge. drawData puts the newest bar
 * in the rightmost of maxCandleSticksNum equal slots and walks left. priceToY maps each price
 * linearly between minPrice and maxPrice. Each shown moving-average line is traced through the
 * same slot centres, also from the right. drawText then prints the bar chosen by getSelectedIndex.
 * The two price setters share one digits field, and only the data setters and the zoom methods
 * request a redraw.
 */
package com.pellato.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.pellato.charts.entity.LineEntity;
import com.pellato.charts.entity.OHLCEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Candles (rising red, falling in the negative fill colour), newest at the right,
 * maxCandleSticksNum of them across the plot, with the moving-average lines over them; at the
 * top the selected bar's values (the touched one, else the newest).
 */
public class MACandleStickChart extends GridChart {
	/**
	 * Oldest bar first; the last element is the newest and is drawn in the rightmost slot.
	 */
	private List<OHLCEntity> OHLCData;
	private List<LineEntity> lineData;
	private int maxCandleSticksNum = 64;
	private float maxPrice;
	private float minPrice;
	/**
	 * Scale used by format; setMaxPrice and setMinPrice both overwrite it, so the later call wins.
	 */
	private int digits = 2;
	private int positiveStickFillColor = Color.RED;
	private int negativeStickFillColor = Color.GREEN;

	public MACandleStickChart(Context context) {
		super(context);
	}

	public MACandleStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MACandleStickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With equal bounds, priceToY would divide by zero, so nothing but the grid is drawn.
		if (OHLCData == null || OHLCData.size() == 0 || maxPrice == minPrice) {
			return;
		}
		drawData(canvas);
		drawText(canvas);
	}

	/** Candles and lines, both aligned at the right edge. */
	protected void drawData(Canvas canvas) {
		// Slot width, e.g. a plot right edge of 640 with 64 slots gives 10 px per bar.
		float slot = getPlotRight() / maxCandleSticksNum;
		Paint paint = new Paint();
		float x = getPlotRight() - slot;
		// Stops when the data runs out or when the current slot lies wholly left of 0, so older
		// bars past the left edge are skipped.
		for (int i = OHLCData.size() - 1; i >= 0 && x + slot > 0; i--) {
			OHLCEntity bar = OHLCData.get(i);
			// A bar whose close equals its open counts as rising.
			boolean up = bar.getClose() >= bar.getOpen();
			paint.setColor(up ? positiveStickFillColor : negativeStickFillColor);
			float center = x + slot / 2;
			canvas.drawLine(center, priceToY(bar.getHigh()), center, priceToY(bar.getLow()), paint);
			float top = priceToY(Math.max(bar.getOpen(), bar.getClose()));
			float bottom = priceToY(Math.min(bar.getOpen(), bar.getClose()));
			// The body is inset 1 px on each side, and its bottom is forced at least 1 px below
			// its top so an open equal to the close still shows a line.
			canvas.drawRect(x + 1, top, x + slot - 1, Math.max(bottom, top + 1), paint);
			x -= slot;
		}
		if (lineData != null) {
			for (LineEntity line : lineData) {
				List<Float> values = line.getLineData();
				if (values == null || !line.isDisplay()) {
					continue;
				}
				paint.setColor(line.getLineColor());
				paint.setAntiAlias(true);
				// The last value of every line sits over the newest candle, counting back from the
				// end of each list whatever its length.
				float px = getPlotRight() - slot / 2;
				PointF last = null;
				// The first point is only stored; each later point draws a segment back to the
				// previous one.
				for (int j = values.size() - 1; j >= 0 && px > 0; j--) {
					PointF point = new PointF(px, priceToY(values.get(j)));
					if (last != null) {
						canvas.drawLine(last.x, last.y, point.x, point.y, paint);
					}
					last = point;
					px -= slot;
				}
			}
		}
	}

	protected void drawText(Canvas canvas) {
		OHLCEntity bar = OHLCData.get(getSelectedIndex());
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#afafaf"));
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		canvas.drawText(formatDate(bar.getDate()) + " O:" + format(bar.getOpen()) + " H:" + format(bar.getHigh())
				+ " L:" + format(bar.getLow()) + " C:" + format(bar.getClose()), 1, 15, paint);
	}

	/** The bar under the cross line, counted from the newest at the right. */
	protected int getSelectedIndex() {
		int last = OHLCData.size() - 1;
		if (clickPostX <= 0) {
			return last;
		}
		// E.g. a plot edge of 640, 64 slots (10 px) and clickPostX 615 give (640 - 615) / 10 = 2,
		// so the bar two left of the newest; the result is clamped to 0..last.
		int fromRight = (int) ((getPlotRight() - clickPostX) / (getPlotRight() / maxCandleSticksNum));
		return Math.max(0, Math.min(last, last - fromRight));
	}

	protected float priceToY(float price) {
		// maxPrice maps to 0 and minPrice to getPlotBottom(); e.g. min 1, max 2, bottom 200 puts
		// 1.5 at y 100.
		return (1 - (price - minPrice) / (maxPrice - minPrice)) * getPlotBottom();
	}

	protected String format(float value) {
		// The float's exact binary value is rounded half-up to digits places; a negative digits
		// count is treated as 0.
		return new BigDecimal(value).setScale(Math.max(0, digits), BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	@Override
	protected List<String> getAxisYTitles() {
		List<String> titles = new ArrayList<String>();
		// Five labels from min to max in quarters; min 1, max 2, digits 2 give 1.00, 1.25, 1.50,
		// 1.75, 2.00.
		for (int i = 0; i <= 4; i++) {
			titles.add(format(minPrice + (maxPrice - minPrice) * i / 4));
		}
		return titles;
	}

	@Override
	protected List<String> getAxisXTitles() {
		List<String> titles = new ArrayList<String>();
		if (OHLCData != null && OHLCData.size() > 0) {
			// Date of the leftmost visible bar, e.g. 100 bars with 64 slots give index 36; fewer
			// bars than slots give 0.
			int first = Math.max(0, OHLCData.size() - maxCandleSticksNum);
			titles.add(formatDate(OHLCData.get(first).getDate()));
			titles.add(formatDate(OHLCData.get(OHLCData.size() - 1).getDate()));
		}
		return titles;
	}

	protected List<OHLCEntity> getOHLCData() {
		return OHLCData;
	}

	protected List<LineEntity> getLineData() {
		return lineData;
	}

	protected int getMaxCandleSticksNum() {
		return maxCandleSticksNum;
	}

	public void setOHLCData(List<OHLCEntity> OHLCData) {
		this.OHLCData = OHLCData;
		postInvalidate();
	}

	public void setLineData(List<LineEntity> lineData) {
		this.lineData = lineData;
		postInvalidate();
	}

	public void setMaxCandleSticksNum(int maxCandleSticksNum) {
		// No redraw is requested here; the new count shows on the next draw.
		this.maxCandleSticksNum = maxCandleSticksNum;
	}

	public void setMaxPrice(float maxPrice, int digits) {
		this.maxPrice = maxPrice;
		this.digits = digits;
	}

	public void setMinPrice(float minPrice, int digits) {
		this.minPrice = minPrice;
		this.digits = digits;
	}

	public void setNegativeStickFillColor(int negativeStickFillColor) {
		this.negativeStickFillColor = negativeStickFillColor;
	}

	/** Shows fewer candles, down to 16. */
	public void setZoomIn() {
		// Each call keeps two thirds, with integer division: 64, 42, 28, 18, then 16 (18 * 2 / 3 =
		// 12 is raised to 16).
		maxCandleSticksNum = Math.max(16, maxCandleSticksNum * 2 / 3);
		postInvalidate();
	}

	/** Shows more candles, up to all of them. */
	public void setZoomOut() {
		int all = OHLCData == null ? maxCandleSticksNum : OHLCData.size();
		// Grows by half, capped at the bar count but never shrinking. 64 with 80 bars becomes 80;
		// with 50 bars it stays 64; with no data it is unchanged.
		maxCandleSticksNum = Math.max(maxCandleSticksNum, Math.min(all, maxCandleSticksNum * 3 / 2));
		postInvalidate();
	}
}
