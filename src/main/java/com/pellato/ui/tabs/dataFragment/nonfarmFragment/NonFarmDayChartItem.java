/*
 * Supplies the TYPE_DAYCHART row of the nonfarm list, showing a date and a day count for the
 * current month. getView inflates data_nonfarm_nextday_layout once per new row and caches its two
 * TextViews in a tagged ViewHolder. On every call, including for recycled rows, it recomputes both
 * texts from DateUtil.
 */
package com.pellato.ui.tabs.dataFragment.nonfarmFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.util.DateUtil;

public class NonFarmDayChartItem extends NonFarmItem {
	public NonFarmDayChartItem() {
		super();
	}

	@Override
	public int getItemType() {
		return TYPE_DAYCHART;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.data_nonfarm_nextday_layout, null);
			holder.data_next_nonfarm = (TextView) convertView
					.findViewById(R.id.data_next_nonfarm);
			holder.data_also = (TextView) convertView
					.findViewById(R.id.data_also);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Takes the system year and month as strings, parses them with Integer.parseInt, and
		// formats the value from getFirstSundayOfMonth with gmtToString.
		holder.data_next_nonfarm
				.setText(DateUtil.gmtToString(String.valueOf(DateUtil
						.getFirstSundayOfMonth(Integer.parseInt(DateUtil
								.getSysYear()), Integer.parseInt(DateUtil
								.getSysMonth())))));
		// Computes the same first-Sunday value again, converts it with millisToDate, and shows the
		// dateMargin between getSysDate and that value as a number.
		holder.data_also
				.setText(String.valueOf(DateUtil.dateMargin(DateUtil
						.getSysDate(), DateUtil
						.millisToDate(String.valueOf(DateUtil
								.getFirstSundayOfMonth(Integer
										.parseInt(DateUtil.getSysYear()),
										Integer.parseInt(DateUtil
												.getSysMonth())))))));
		return convertView;
	}

	private static class ViewHolder {
		private TextView data_next_nonfarm;
		private TextView data_also;
	}
}
