/*
 * Backs a list with exactly five rows, each inflated from the non-farm item layout. getView
 * inflates a new row only when no recycled view is offered, looking up the row's text, divider and
 * justified-text children into a holder. A recycled row is returned as it is.
 */
package com.pellato.adapter.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.view.JustifyTextView;

/**
 * 非农 适配器
 * 
 * @category 数据的非农adapter
 * 
 */
public class NonFarmAdapter extends BaseAdapter {

	/**
	 * 上下文和布局加载器
	 * */
	private Context context;
	private LayoutInflater inflater;

	public NonFarmAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count is constant and does not depend on any data source, and both the item and
		// the id are simply the position.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params in the XML are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.data_nonfarm_item_layout,
					null);
			viewHoler = new ViewHoler();
			viewHoler.data_nonfarm_data = (TextView) convertView
					.findViewById(R.id.data_nonfarm_data);
			viewHoler.data_nonfarm_hint = (TextView) convertView
					.findViewById(R.id.data_nonfarm_hint);
			viewHoler.data_nonfarm_line = convertView
					.findViewById(R.id.data_nonfarm_line);
			viewHoler.data_nonfarm_formervalue = (TextView) convertView
					.findViewById(R.id.data_nonfarm_formervalue);
			viewHoler.data_nonfarm_prevalue = (TextView) convertView
					.findViewById(R.id.data_nonfarm_prevalue);
			viewHoler.data_nonfarm_actual = (TextView) convertView
					.findViewById(R.id.data_nonfarm_actual);
			viewHoler.data_nonfarm_gold = (JustifyTextView) convertView
					.findViewById(R.id.data_nonfarm_gold);
			viewHoler.data_nonfarm_silver = (JustifyTextView) convertView
					.findViewById(R.id.data_nonfarm_silver);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row so they can be reached without repeating
	 * findViewById.
	 */
	class ViewHoler {
		private TextView data_nonfarm_actual;
		private TextView data_nonfarm_data;
		private TextView data_nonfarm_formervalue;
		private JustifyTextView data_nonfarm_gold;
		private TextView data_nonfarm_hint;
		private View data_nonfarm_line;
		private TextView data_nonfarm_prevalue;
		private JustifyTextView data_nonfarm_silver;
	}
}
