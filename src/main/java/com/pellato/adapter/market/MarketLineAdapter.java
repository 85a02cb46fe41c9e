/*
 * Shows a list of MarketLineItem rows, each with the item's name, a nickname from a string-array
 * resource and a check box for its selected flag. getView reads the item and the nickname at the
 * same position, so the resource array has to be at least as long as the list. getMarketLineLst
 * returns the list reference the adapter reads from.
 */
package com.pellato.adapter.market;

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
	private Context context;
	private LayoutInflater mInflater;
	public List<MarketLineItem> marketLineList = null;
	private boolean isListChanged = false;
	private String[] texts;

	public boolean isListChanged() {
		return isListChanged;
	}

	public MarketLineAdapter(Context context,
			List<MarketLineItem> marketLineList) {
		this.context = context;
		this.marketLineList = marketLineList;
		texts = context.getResources().getStringArray(R.array.marketline_nickname);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return marketLineList == null ? 0 : marketLineList.size();
	}

	@Override
	public MarketLineItem getItem(int position) {
		// Returns null for a null or empty list; getCount is then 0, so the list asks for no rows.
		return marketLineList == null || marketLineList.size() == 0 ? null
				: marketLineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_line_item,
					null);
			viewholder = new Viewholder();
			viewholder.marketline_name = (TextView) convertView
					.findViewById(R.id.marketline_name);
			viewholder.marketline_nickname = (TextView) convertView
					.findViewById(R.id.marketline_nickname);
			
			viewholder.marketline_select = (CheckBox) convertView
					.findViewById(R.id.marketline_select);
	
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		viewholder.marketline_name.setText(getItem(position).getName());
		viewholder.marketline_nickname.setText(texts[position]);
		// Both branches set the box because a recycled row keeps the checked state of the item it
		// showed before.
		if (getItem(position).getSelected() == 1) {
			viewholder.marketline_select.setChecked(true);
		} else {
			viewholder.marketline_select.setChecked(false);
		}

		return convertView;
	}

	public class Viewholder {
		public TextView marketline_name;
		public TextView marketline_nickname;
		public CheckBox marketline_select;
	}

	/**
	 * This is the same list object the adapter holds, so changes made through it show after the
	 * next notifyDataSetChanged.
	 */
	public List<MarketLineItem> getMarketLineLst() {
		return this.marketLineList;
	}
}
