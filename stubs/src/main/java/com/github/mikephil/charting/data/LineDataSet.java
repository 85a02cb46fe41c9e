/*
 * Holds a line's entries and drawing settings; the constructor drops the label, unlike the chart
 * library, whose data sets keep it for the legend.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;

/**
 * Stand-in for the chart library's LineDataSet (v2.0 API; no registry serves it): the entries of
 * one line and how it is drawn.
 */
public class LineDataSet {
	private final ArrayList<Entry> yVals;
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
	private float lineWidth = 1f;
	private float circleSize = 3f;
	private int highLightColor = Color.GRAY;
	private boolean drawValues = true;
	private int color = Color.rgb(72, 128, 218);
	private int circleColor = Color.rgb(72, 128, 218);

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public YAxis.AxisDependency getAxisDependency() {
		return axisDependency;
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		axisDependency = dependency;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
