/*
 * Abstract base for rows of the nonfarm list. Each subclass reports one of four type constants and
 * builds its own view in getView. An optional ChartData can be held for chart rows.
 */
package com.pellato.ui.tabs.dataFragment.nonfarmFragment;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class NonFarmItem {

	/**
	 * Four distinct values, 0 through 3, one for each row kind that getItemType can return.
	 */
	protected static final int TYPE_DAYCHART = 0;
	protected static final int TYPE_LINEFIRSTCHART = 1;
	protected static final int TYPE_LINESECONDCHART= 2;
	protected static final int TYPE_CONTENTCHART = 3;

	protected ChartData<?> mChartData;

	public NonFarmItem() {

	}
	public NonFarmItem(ChartData<?> cd) {
		mChartData = cd;
	}
	public abstract int getItemType();
	public abstract View getView(int position, View convertView,Context c);

}
