/*
 * Shows search history strings, one per row, by putting each string into the tv_history text view
 * of the layout given to the constructor.
 */
package com.pellato.adapter.infomation;

import android.content.Context;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;

import java.util.List;

/**
 * 搜索历史Adapter
 * 
 */
public class HistoryAdapter extends CommonAdapter<String> {

	public HistoryAdapter(Context context, List<String> data, int layoutId) {
		super(context, data, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, String t) {
		holder.setText(R.id.tv_history, t);
	}
}
