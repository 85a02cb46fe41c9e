/*
 * Displays the rows of one Optional snapshot in a list, with a name, current price and change
 * column per row. setMarketList swaps the snapshot, refreshes the list and keeps the last two
 * snapshots, so oldmarketList holds the earlier one. getView fills each row from the snapshot's
 * list at the row's position, tints the price cell by the row's isPrices flag and clears the tint
 * 300 ms later. Tapping a change cell flips onClick between absolute and percentage change,
 * relabels the header TextView passed in and redraws every row.
 */
package com.pellato.adapter.market;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.types.Optional;

import java.util.ArrayList;
import java.util.List;

public class FFMarketListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private Optional marketList = null;
	private Optional oldmarketList;
	/**
	 * Header label outside the list, not the row view of the same name; the click handler rewrites
	 * its text.
	 */
	private TextView calendar_tv_Content;
	/**
	 * 0 shows getChange in the change column and any other value shows getChanges; one value is
	 * shared by all rows.
	 */
	public int onClick;
	private ListView mListView;
	private final List<Optional> oldmarketLists;
	private final Handler mHandler = new Handler();

	public FFMarketListAdapter(Context context, Optional marketList,ListView listview,TextView calendar_tv_Content) {
		this.context = context;
		this.marketList = marketList;
		this.mListView = listview;
		this.calendar_tv_Content = calendar_tv_Content;
		oldmarketList = marketList;
		oldmarketLists = new ArrayList<Optional>();
		oldmarketLists.add(marketList);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * oldmarketList stays null only until the next setMarketList, which sets it again from the
	 * history list.
	 */
	public void CleanOldData() {
		oldmarketList = null;
	}

	public Optional getMarketList() {

		return marketList;
	}

	// 设置最新list
	public void setMarketList(Optional marketList) {
		this.marketList = marketList;
		notifyDataSetChanged();
		oldmarketLists.add(marketList);
		// Keeps at most two snapshots, oldest first: after the constructor holds S0, setting S1
		// gives [S0, S1] and oldmarketList = S0; setting S2 removes S0, giving [S1, S2] and
		// oldmarketList = S1.
		if (oldmarketLists.size() <= 2) {
			oldmarketList = oldmarketLists.get(0);
		}
		if(oldmarketLists.size() > 2 ){
			oldmarketLists.remove(0);
			oldmarketList = oldmarketLists.get(0);
			
		}
	}

	@Override
	public int getCount() {
		 return marketList != null ? marketList.getList().size() : 0;
	}

	@Override
	public Optional getItem(int position) {
		return marketList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_list_item_layout,
					null);
			viewholder = new Viewholder();
			viewholder.calendar_tv_Time = (TextView) convertView
					.findViewById(R.id.calendar_tv_Time);
			viewholder.calendar_tv_Currency = (TextView) convertView
					.findViewById(R.id.calendar_tv_Currency);
			viewholder.calendar_tv_Content = (TextView) convertView
					.findViewById(R.id.calendar_tv_Content);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		if(getItem(position)==null || getItem(position).getList()==null){
			return convertView;
		}
		
		viewholder.calendar_tv_Time.setText(marketList.getList().get(position).getName());
		if(onClick==0){
			viewholder.calendar_tv_Content.setText(getItem(position).getList()
					.get(position).getChange());// 涨跌
			viewholder.calendar_tv_Content.setBackgroundResource(getItem(position).getList()
					.get(position).getPriceColor());
		}else{
			viewholder.calendar_tv_Content.setText(getItem(position).getList()
					.get(position).getChanges());// 涨跌幅
			viewholder.calendar_tv_Content.setBackgroundResource(getItem(position).getList()
					.get(position).getPriceColor());
		}
		
		// A flag of 1 gives red and -1 gives green; any other value leaves whatever background the
		// recycled view already had.
		if(getItem(position).getList().get(position).getIsPrices() == 1){
			viewholder.calendar_tv_Currency.setBackgroundResource(R.drawable.market_red_bg);
		}else if(getItem(position).getList().get(position).getIsPrices() == -1){
			viewholder.calendar_tv_Currency.setBackgroundResource(R.drawable.market_green_bg);
		}
		// Cancelling the holder's pending clear restarts the 300 ms window, so a quickly refreshed
		// row is not cleared early by the earlier runnable.
		if (viewholder.clearBg != null) {
			mHandler.removeCallbacks(viewholder.clearBg);
		}
		viewholder.clearBg = new Runnable() {
			public void run() {
				viewholder.calendar_tv_Currency.setBackgroundDrawable(null);
			}
		};
		mHandler.postDelayed(viewholder.clearBg, 300);
		viewholder.calendar_tv_Currency.setText(getItem(position).getList()
				.get(position).getPrices());// 当前价
		viewholder.calendar_tv_Content.setBackgroundResource(getItem(position).getList()
				.get(position).getPriceColor());
		
		viewholder.calendar_tv_Content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClick==0){
					onClick=1;
					calendar_tv_Content.setText("涨跌幅");
				}else{
					onClick=0;
					calendar_tv_Content.setText("涨跌");
				}
				notifyDataSetChanged();
				
			}
		});
		return convertView;
	}

	public class Viewholder {
		public TextView calendar_tv_Time;
		public TextView calendar_tv_Currency;
		public TextView calendar_tv_Content;
		public TextView calendar_tv_BValue;
		public Runnable clearBg;
	}
}
