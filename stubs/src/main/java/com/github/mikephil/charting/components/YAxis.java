package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's YAxis (v2.0 API; no registry serves it): only the side a data
 * set is scaled against.
 */
public class YAxis {
	public enum AxisDependency {
		LEFT, RIGHT
	}
}
