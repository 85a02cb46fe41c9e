/*
 * Adapts a list of ScreeningItem entries to checkbox rows for a screening selection list. getView
 * inflates or recycles a row, keeps its CheckBox in a holder stored as the view tag, and styles it
 * from the item's selected flag. setScreeningList swaps the backing list and asks the attached
 * list to redraw.
 */
package com.pellato.adapter.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.pellato.R;
import com.pellato.bean.ScreeningItem;

import java.util.List;

/**
 * 筛选评级适配器
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ScreeningAdapter extends BaseAdapter {

	/**
	 * 上下文和数据列表
	 */
	private Context context;
	/**
	 * Public and replaceable; a null list is allowed and reads as zero rows.
	 */
	public List<ScreeningItem> screeningList;

	private LayoutInflater mInflater;
	/**
	 * 列表是否变化，默认未变化
	 */
	private boolean isListChanged = false;

	public ScreeningAdapter(Context context, List<ScreeningItem> screeningList) {
		super();
		this.context = context;
		this.screeningList = screeningList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return screeningList == null ? 0 : screeningList.size();
	}

	@Override
	public ScreeningItem getItem(int position) {
		// A null or empty list yields null instead of throwing, but on a non-empty list an
		// out-of-range position still goes to List.get and throws.
		return (screeningList == null || screeningList.size() == 0) ? null
				: screeningList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.data_calendar_screening_item_layout, null);
			viewholder = new Viewholder();
			viewholder.screening_select = (CheckBox) convertView
					.findViewById(R.id.screening_check);
			// Storing the holder as the tag is what lets the recycled branch get it back with
			// getTag.
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.screening_select.setText(getItem(position).getName());
		// Only a selected value of exactly 1 counts as checked; any other value gets the unchecked
		// look. Check state, background and colour are set in both branches because a recycled row
		// still carries the previous item's styling.
		if (getItem(position).getSelected() == 1) {
			viewholder.screening_select.setChecked(true);
			viewholder.screening_select
					.setBackgroundResource(R.drawable.selected_screening_image);
			viewholder.screening_select.setTextColor(Color
					.parseColor("#4880da"));
		} else {
			viewholder.screening_select.setChecked(false);
			// setBackground exists from API 16, which matches the class's Jelly Bean TargetApi
			// annotation.
			viewholder.screening_select.setBackground(null);
			viewholder.screening_select.setTextColor(Color
					.parseColor("#a4a4a4"));
		}
		return convertView;
	}

	public void setScreeningList(List<ScreeningItem> screeningList) {
		this.screeningList = screeningList;
		// notifyDataSetChanged makes the attached list query getCount and getView again, so a new
		// list shows without a new adapter.
		notifyDataSetChanged();
	}

	public class Viewholder {
		public CheckBox screening_select;
	}
}
