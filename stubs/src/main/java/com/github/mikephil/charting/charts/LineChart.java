/*
 * onDraw spreads the x labels evenly between 36dp side margins, and on each axis scales values so
 * the minimum sits at the bottom and the maximum at the top, with a flat set given a range of 1.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * Stand-in for the chart library's LineChart (v2.0 API; no registry serves it): a plain line
 * chart. Each data set is drawn as a line with a circle per entry, scaled to the range of the sets
 * on its axis (left or right); the x labels run along the bottom, the axis ranges at the sides.
 */
public class LineChart extends View {
	private LineData data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.getDataSets() == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float textSize = 10 * density;
		float left = 36 * density, right = getWidth() - 36 * density;
		float top = 8 * density, bottom = getHeight() - textSize - 8 * density;
		ArrayList<String> xVals = data.getXVals();
		int count = Math.max(xVals == null ? 0 : xVals.size(), 1);
		float step = count > 1 ? (right - left) / (count - 1) : 0;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; xVals != null && i < xVals.size(); i++) {
			canvas.drawText(xVals.get(i), left + i * step, getHeight() - 4 * density, paint);
		}

		for (YAxis.AxisDependency axis : YAxis.AxisDependency.values()) {
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
			for (LineDataSet set : data.getDataSets()) {
				if (set.getAxisDependency() == axis) {
					for (Entry e : set.getYVals()) {
						min = Math.min(min, e.getVal());
						max = Math.max(max, e.getVal());
					}
				}
			}
			if (min > max) {
				continue;
			}
			float range = max > min ? max - min : 1;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.GRAY);
			paint.setTextAlign(axis == YAxis.AxisDependency.LEFT ? Paint.Align.LEFT : Paint.Align.RIGHT);
			float labelX = axis == YAxis.AxisDependency.LEFT ? 0 : getWidth();
			canvas.drawText(format(max), labelX, top + textSize, paint);
			canvas.drawText(format(min), labelX, bottom, paint);
			for (LineDataSet set : data.getDataSets()) {
				if (set.getAxisDependency() != axis) {
					continue;
				}
				Path path = new Path();
				boolean first = true;
				for (Entry e : set.getYVals()) {
					float x = left + e.getXIndex() * step;
					float y = bottom - (e.getVal() - min) / range * (bottom - top);
					if (first) {
						path.moveTo(x, y);
						first = false;
					} else {
						path.lineTo(x, y);
					}
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(set.getLineWidth() * density);
				paint.setColor(set.getColor());
				canvas.drawPath(path, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getCircleColor());
				paint.setTextAlign(Paint.Align.CENTER);
				for (Entry e : set.getYVals()) {
					float x = left + e.getXIndex() * step;
					float y = bottom - (e.getVal() - min) / range * (bottom - top);
					canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
					if (set.isDrawValuesEnabled()) {
						canvas.drawText(format(e.getVal()), x, y - set.getCircleSize() * density - 2, paint);
					}
				}
			}
		}
	}

	private static String format(float value) {
		return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
	}
}
