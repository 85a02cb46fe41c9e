package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stand-in for the chart library's LineData (v2.0 API; no registry serves it).
 */
public class LineData extends ChartData<LineDataSet> {
	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
