/*
 * LineChart.drawData skips a line whose values are null or whose display flag is false, and joins
 * consecutive values with segments in lineColor.
 */
package com.pellato.charts.entity;

import java.util.List;

/**
 * One line of a chart: its title, colour and values, oldest first.
 */
public class LineEntity {
	private String title;
	private int lineColor;
	private List<Float> lineData;
	/**
	 * Starts true with no setter here, so each line with data is drawn.
	 */
	private boolean display = true;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
	}

	public boolean isDisplay() {
		return display;
	}
}
