/*
 * Draws vertical bars over the grid, from each entry's low to its high, aligned to the right edge
 * like the candle chart. The newest bar is in the rightmost of maxStickDataNum slots. valueToY
 * maps values linearly between minValue and maxValue. drawmyAlphaTextBox prints the value picked
 * by getSelectedIndex. Like the candle chart, the value setters share one digits field and only
 * the data setter and the zoom methods request a redraw.
 */
package com.pellato.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pellato.charts.entity.StickEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticks from low up to high, newest at the right, maxStickDataNum of them across the plot; at
 * the top the values of the selected stick (the touched one, else the newest).
 */
public class StickChart extends GridChart {
	private List<StickEntity> stickData;
	private int maxStickDataNum = 64;
	private float maxValue;
	private float minValue;
	private int digits = 2;
	/**
	 * When false, onDraw skips the bars but still prints the selected value.
	 */
	private boolean STICKDATA_IS_DISPLAY = true;

	public StickChart(Context context) {
		super(context);
	}

	public StickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stickData != null && stickData.size() > 0) {
			if (STICKDATA_IS_DISPLAY) {
				drawSticks(canvas);
			}
			drawmyAlphaTextBox(canvas);
		}
	}

	protected void drawSticks(Canvas canvas) {
		float slot = getPlotRight() / maxStickDataNum;
		float range = maxValue - minValue;
		// A zero range would divide by zero in valueToY, so no bars are drawn.
		if (range == 0) {
			return;
		}
		float bottom = getPlotBottom();
		Paint paint = new Paint();
		float x = getPlotRight() - slot;
		for (int i = stickData.size() - 1; i >= 0 && x + slot > 0; i--) {
			StickEntity stick = stickData.get(i);
			float top = valueToY(stick.getHigh());
			float low = valueToY(stick.getLow());
			// Colour follows the sign of the high: zero or above is red, below zero green.
			paint.setColor(stick.getHigh() >= 0 ? Color.RED : Color.GREEN);
			// min and max order the edges whichever way they map. The lower edge is clamped to the
			// plot bottom, so a value under minValue does not draw past it.
			canvas.drawRect(x + 1, Math.min(top, low), x + slot - 1, Math.min(bottom, Math.max(top, low)), paint);
			x -= slot;
		}
	}

	protected float valueToY(float value) {
		return (1 - (value - minValue) / (maxValue - minValue)) * getPlotBottom();
	}

	/** Draws the selected stick's value; MAStickChart draws the indicator's values instead. */
	public void drawmyAlphaTextBox(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#afafaf"));
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		// Printed with Float's own string form, not rounded to digits.
		canvas.drawText("" + stickData.get(getSelectedIndex()).getHigh(), 1, 15, paint);
	}

	/**
	 * The stick under the cross line, counted from the newest at the right; the newest when the
	 * chart is not touched.
	 */
	public int getSelectedIndex() {
		// Without data this gives 0, so a caller must still check the list before indexing.
		int last = stickData == null ? 0 : stickData.size() - 1;
		if (clickPostX <= 0) {
			return last;
		}
		// Same slot arithmetic as the candle chart: the distance from the right edge divided by
		// the slot width counts bars back from the newest.
		int fromRight = (int) ((getPlotRight() - clickPostX) / (getPlotRight() / maxStickDataNum));
		return Math.max(0, Math.min(last, last - fromRight));
	}

	@Override
	protected List<String> getAxisYTitles() {
		List<String> titles = new ArrayList<String>();
		// Three labels: minimum, midpoint and maximum, e.g. 0 to 10 with digits 2 gives 0.00,
		// 5.00, 10.00.
		for (int i = 0; i <= 2; i++) {
			float value = minValue + (maxValue - minValue) * i / 2;
			titles.add(new BigDecimal(value).setScale(Math.max(0, digits), BigDecimal.ROUND_HALF_UP).toPlainString());
		}
		return titles;
	}

	@Override
	protected List<String> getAxisXTitles() {
		List<String> titles = new ArrayList<String>();
		if (stickData != null && stickData.size() > 0) {
			int first = Math.max(0, stickData.size() - maxStickDataNum);
			titles.add(formatDate(stickData.get(first).getDate()));
			titles.add(formatDate(stickData.get(stickData.size() - 1).getDate()));
		}
		return titles;
	}

	public List<StickEntity> getStickData() {
		return stickData;
	}

	public void setStickData(List<StickEntity> stickData) {
		this.stickData = stickData;
		postInvalidate();
	}

	public int getMaxStickDataNum() {
		return maxStickDataNum;
	}

	public void setMaxStickDataNum(int maxStickDataNum) {
		this.maxStickDataNum = maxStickDataNum;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue, int digits) {
		this.maxValue = maxValue;
		this.digits = digits;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue, int digits) {
		this.minValue = minValue;
		this.digits = digits;
	}

	public void setSTICKDATA_IS_DISPLAY(boolean display) {
		STICKDATA_IS_DISPLAY = display;
	}

	/** Shows fewer sticks, down to 16. */
	public void setZoomIn() {
		// Same steps as the candle chart: two thirds each call, never below 16.
		maxStickDataNum = Math.max(16, maxStickDataNum * 2 / 3);
		postInvalidate();
	}

	/** Shows more sticks, up to all of them. */
	public void setZoomOut() {
		int all = stickData == null ? maxStickDataNum : stickData.size();
		// Grows by half, capped at the entry count, never below the current count.
		maxStickDataNum = Math.max(maxStickDataNum, Math.min(all, maxStickDataNum * 3 / 2));
		postInvalidate();
	}
}
