package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stand-in for the chart library's ChartData (v2.0 API; no registry serves it): the x labels and
 * the data sets of a chart.
 */
public abstract class ChartData<T> {
	private final ArrayList<String> xVals;
	private final ArrayList<T> dataSets;

	public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<T> getDataSets() {
		return dataSets;
	}
}
