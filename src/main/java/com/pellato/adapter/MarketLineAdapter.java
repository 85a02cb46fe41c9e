/*
 * Binds a list of market line entries to rows showing each entry's name and a checkbox, which is
 * ticked only when the entry's selected value is 1. The list is held by reference and is public,
 * so changes made through it show after the next rebind. Rows reuse their looked-up views through
 * Viewholder.
 */
package com.pellato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.bean.MarketLineItem;

import java.util.List;

public class MarketLineAdapter extends BaseAdapter {
	public List<MarketLineItem> marketLineList;
	private Context context;
	private LayoutInflater mInflater;
	private boolean isListChanged = false;

	public MarketLineAdapter(Context context,
			List<MarketLineItem> marketLineList) {
		this.context = context;
		this.marketLineList = marketLineList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (marketLineList == null) {
			return 0;
		} else {
			return marketLineList.size();
		}

	}

	@Override
	public MarketLineItem getItem(int position) {
		// Gives null for a null or empty list; any other position outside the list throws from
		// List.get.
		return marketLineList == null || marketLineList.size() == 0 ? null
				: marketLineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder mViewholder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_line_item, null);
			mViewholder = new Viewholder();
			mViewholder.marketline_name = (TextView) convertView
					.findViewById(R.id.marketline_name);
			mViewholder.marketline_select = (CheckBox) convertView
					.findViewById(R.id.marketline_select);
			convertView.setTag(mViewholder);
		} else {
			mViewholder = (Viewholder) convertView.getTag();
		}
		mViewholder.marketline_name.setText(getItem(position).getName());
		// getSelected must not be null, since intValue is called on it. Any value other than 1
		// clears the box, so a recycled row does not keep an old tick.
		if (getItem(position).getSelected().intValue() == 1) {
			mViewholder.marketline_select.setChecked(true);
		} else {
			mViewholder.marketline_select.setChecked(false);
		}
		return convertView;
	}

	public List<MarketLineItem> getMarketLineLst() {
		return marketLineList;
	}

	public boolean isListChanged() {
		return isListChanged;
	}

	/**
	 * Stored as the row's tag, so recycled rows skip findViewById.
	 */
	public class Viewholder {
		public TextView marketline_name;
		public CheckBox marketline_select;
	}
}
