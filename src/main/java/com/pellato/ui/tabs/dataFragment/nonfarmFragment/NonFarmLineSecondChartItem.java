/*
 * Same line-chart row as NonFarmLineFirstChartItem, differing only in item type and layout.
 */
package com.pellato.ui.tabs.dataFragment.nonfarmFragment;

import android.content.Context;

import com.github.mikephil.charting.data.LineData;
import com.pellato.R;

/**
 * 折线图行：非农公布后黄金（左轴）与白银（右轴）走势
 */
public class NonFarmLineSecondChartItem extends NonFarmLineFirstChartItem {

	public NonFarmLineSecondChartItem(LineData cd, Context c) {
		super(cd, c);
	}

	@Override
	public int getItemType() {
		return TYPE_LINESECONDCHART;
	}

	/**
	 * This layout also needs a LineChart with id chart, because the inherited getView looks it up.
	 */
	@Override
	int getLayoutId() {
		return R.layout.data_nonfarm_chart_second_layout;
	}
}
