/*
 * Supplies the TYPE_CONTENTCHART row of the nonfarm list by inflating data_nonfarm_item_layout.
 * getView looks up the row's child views once, stores them in a ViewHolder set as the view's tag,
 * and reads that tag back when a row is recycled. No text is written here, so the row shows
 * whatever the layout defines. The no-argument constructor leaves the inherited mChartData null.
 */
package com.pellato.ui.tabs.dataFragment.nonfarmFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.view.JustifyTextView;

public class NonFarmContentChartItem extends NonFarmItem {

	public NonFarmContentChartItem() {
		super();
	}

	@Override
	public int getItemType() {
		return TYPE_CONTENTCHART;
	}

	@Override
	public View getView(int position, View convertView,
			Context c) {
		ViewHolder holder;

		// A recycled convertView is assumed to come from this item type; its tag is cast to this
		// class's private ViewHolder, and a view from another type would fail that cast.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(
					R.layout.data_nonfarm_item_layout, null);
			holder.data_nonfarm_data = (TextView) convertView
					.findViewById(R.id.data_nonfarm_data);
			holder.data_nonfarm_hint = (TextView) convertView
					.findViewById(R.id.data_nonfarm_hint);
			holder.data_nonfarm_line = convertView
					.findViewById(R.id.data_nonfarm_line);
			holder.data_nonfarm_formervalue = (TextView) convertView
					.findViewById(R.id.data_nonfarm_formervalue);
			holder.data_nonfarm_prevalue = (TextView) convertView
					.findViewById(R.id.data_nonfarm_prevalue);
			holder.data_nonfarm_actual = (TextView) convertView
					.findViewById(R.id.data_nonfarm_actual);
			holder.data_nonfarm_gold = (JustifyTextView) convertView
					.findViewById(R.id.data_nonfarm_gold);
			holder.data_nonfarm_silver = (JustifyTextView) convertView
					.findViewById(R.id.data_nonfarm_silver);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * Caches the looked-up child views so a recycled row skips findViewById; the lookups are cast
	 * to TextView, or to JustifyTextView for the gold and silver fields.
	 */
	private static class ViewHolder {
		private TextView data_nonfarm_data;
		private TextView data_nonfarm_hint;
		private View data_nonfarm_line;
		private TextView data_nonfarm_formervalue;
		private TextView data_nonfarm_prevalue;
		private TextView data_nonfarm_actual;
		private JustifyTextView data_nonfarm_gold;
		private JustifyTextView data_nonfarm_silver;
	}
}
