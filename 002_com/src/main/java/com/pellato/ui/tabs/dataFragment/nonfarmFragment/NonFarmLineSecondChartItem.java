package com.pellato.ui.tabs.dataFragment.nonfarmFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.pellato.R;

/**
 * 折线图行：非农公布后黄金（左轴）与白银（右轴）走势
 */
public class NonFarmLineSecondChartItem extends NonFarmItem {

	public NonFarmLineSecondChartItem(LineData cd, Context c) {
		super(cd);
	}

	@Override
	public int getItemType() {
		return TYPE_LINESECONDCHART;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.data_nonfarm_chart_second_layout, null);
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
