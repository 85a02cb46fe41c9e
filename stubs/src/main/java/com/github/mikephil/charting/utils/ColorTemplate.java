package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Stand-in for the chart library's ColorTemplate (v2.0 API; no registry serves it): a set of soft
 * colours for data sets.
 */
public class ColorTemplate {
	public static final int[] VORDIPLOM_COLORS = {
			Color.rgb(110, 190, 90), Color.rgb(230, 140, 60), Color.rgb(250, 200, 80),
			Color.rgb(110, 170, 230), Color.rgb(230, 110, 130)
	};
}
