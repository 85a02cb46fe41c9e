/*
 * List row holding one LineChart that draws the chart data given to the constructor. getLayoutId
 * chooses the layout, so a subclass can reuse getView with a different layout.
 */
package com.pellato.ui.tabs.dataFragment.nonfarmFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.pellato.R;

/**
 * 折线图行：非农就业人数变化（左轴）与失业率（右轴）
 */
public class NonFarmLineFirstChartItem extends NonFarmItem {

	public NonFarmLineFirstChartItem(LineData cd, Context c) {
		super(cd);
	}

	@Override
	public int getItemType() {
		return TYPE_LINEFIRSTCHART;
	}

	/**
	 * Package-private hook overridden by NonFarmLineSecondChartItem; the layout it returns must
	 * contain a LineChart with id chart.
	 */
	int getLayoutId() {
		return R.layout.data_nonfarm_chart_first_layout;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder;
		// Inflates the layout and looks up the chart once per row view; a recycled convertView
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(getLayoutId(), null);
			holder.chart = (LineChart) convertView.findViewById(R.id.chart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.chart.setData((LineData) mChartData);
		return convertView;
	}

	private static class ViewHolder {
		private LineChart chart;
	}
}
