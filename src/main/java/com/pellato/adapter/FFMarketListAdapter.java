/*
 * Binds a list of market entries to rows that each show a name, a price and a change value. The
 * price cell flashes a red or green background according to each entry's direction flag, and a
 * delayed Runnable then clears it. Tapping the change cell flips an adapter-wide mode between two
 * change texts, messages two static handlers elsewhere with the new mode, and redraws every row.
 * setMarketList replaces the shown data and keeps a two-entry history, so the list shown before
 * the current one stays available.
 */
package com.pellato.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.activity.MarketOneActivity;
import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;

import java.util.ArrayList;
import java.util.List;

public class FFMarketListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	String Marketcode;
	private MarketList marketList = null;
	private MarketList oldmarketList;
	/**
	 * History window that setMarketList trims to at most two lists, with the older one at index 0.
	 */
	private final List<MarketList> oldmarketLists;
	private final Handler mHandler = new Handler();
	private List<Integer> Lists = new ArrayList<Integer>();
	int index = 0;
	/**
	 * Display mode shared by every row. 0 shows getChange and 1 shows getChanges, and only the
	 * click listeners change it.
	 */
	private int onClick = 0;
	ListView mListView;
	private int MarketID;

	/**
	 * Clears only the single reference and leaves the history list intact, so the next
	 * setMarketList sets oldmarketList again.
	 */
	public void CleanOldData() {
		oldmarketList = null;
	}

	/**
	 * Seeds both the current and the previous list with the same instance, so until the first
	 * update oldmarketList equals marketList.
	 */
	public FFMarketListAdapter(Context context, MarketList marketList, ListView listview) {
		this.context = context;
		this.marketList = marketList;
		mListView = listview;
		this.oldmarketList = marketList;
		this.oldmarketLists = new ArrayList<MarketList>();
		oldmarketLists.add(marketList);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public MarketList getMarketList() {
		return marketList;
	}

	/**
	 * Trace: after construction the history is [A]. setMarketList(B) gives [A,B] with old=A.
	 * setMarketList(C) gives [A,B,C], A is dropped to leave [B,C], and old=B. After each call, old
	 * is the list that was current just before it.
	 */
	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		notifyDataSetChanged();
		oldmarketLists.add(marketList);
		if (oldmarketLists.size() <= 2) {
			oldmarketList = oldmarketLists.get(0);
		}
		if (oldmarketLists.size() > 2) {
			oldmarketLists.remove(0);
			oldmarketList = oldmarketLists.get(0);
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return marketList != null ? marketList.getMarketcontents().size() : 0;
	}

	@Override
	public MarketList getItem(int position) {
		// Returns the whole list for every position, so callers index into its contents with the
		// same position themselves.
		return marketList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_item, null);
			viewholder = new Viewholder();
			viewholder.calendar_tv_Time = (TextView) convertView.findViewById(R.id.calendar_tv_Time);
			viewholder.calendar_tv_Currency = (TextView) convertView.findViewById(R.id.calendar_tv_Currency);
			viewholder.calendar_tv_Content = (TextView) convertView.findViewById(R.id.calendar_tv_Content);
			viewholder.ll_calendar_tv_Content = (LinearLayout) convertView.findViewById(R.id.ll_calendar_tv_Content);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		if (getItem(position) != null&&getItem(position).getMarketcontents() != null ) {
		
			String name = marketList.getMarketcontents().get(position).getName();
			// Name width in half-width units. calculateLength("ABCDEFGH") gives 4, so the text
			// uses 17.33. Nine ASCII letters give 4.5, which rounds to 5 and selects 13.33.
			long count = calculateLength(name);
			if (count >= 5){
				viewholder.calendar_tv_Time.setTextSize(13.33f);
			}else{
				viewholder.calendar_tv_Time.setTextSize(17.33f);
			}
			viewholder.calendar_tv_Time.setText(marketList.getMarketcontents().get(position).getName());
				// Only the text depends on the mode. The background comes from getPriceColor in
				// both branches.
				if (onClick == 0) {
					viewholder.calendar_tv_Content.setText(getItem(position).getMarketcontents().get(position)
							.getChange());
					viewholder.calendar_tv_Content.setBackgroundResource(getItem(position).getMarketcontents()
							.get(position).getPriceColor());
				} else {
					viewholder.calendar_tv_Content.setText(getItem(position).getMarketcontents().get(position)
							.getChanges());
					viewholder.calendar_tv_Content.setBackgroundResource(getItem(position).getMarketcontents()
							.get(position).getPriceColor());

				}
			// Flips the mode and tells each non-null handler about it: what=1 with "onClick"=1
			// when switching to mode 1, and what=2 with "onClick"=0 when switching back. A
			// separate Message and Bundle go to each handler because one Message can sit in only
			// one queue at a time.
			viewholder.ll_calendar_tv_Content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message1 = new Message();
					Message message4 = new Message();
					Bundle bundle1 = new Bundle();
					Bundle bundle4 = new Bundle();
					if (onClick == 0) {
						onClick = 1;
						if (MarketPageAdapter.handler1 != null) {
							bundle1.putInt("onClick", onClick);
							message1.setData(bundle1);
							message1.what = 1;
							MarketPageAdapter.handler1.sendMessage(message1);
						}
						if (MarketOneActivity.handler != null) {
							bundle4.putInt("onClick", onClick);
							message4.setData(bundle4);
							message4.what = 1;
							MarketOneActivity.handler.sendMessage(message4);
						}
						notifyDataSetChanged();
					} else if (onClick == 1) {
						onClick = 0;
						if (MarketPageAdapter.handler1 != null) {
							bundle1.putInt("onClick", onClick);
							message1.setData(bundle1);
							message1.what = 2;
							MarketPageAdapter.handler1.sendMessage(message1);
						}
						if (MarketOneActivity.handler != null) {
							bundle4.putInt("onClick", onClick);
							message4.setData(bundle4);
							message4.what = 2;
							MarketOneActivity.handler.sendMessage(message4);
						}
						notifyDataSetChanged();
					}
				}
			});
			// Repeats the listener set on the enclosing layout, so a tap on the text itself also
			// toggles the mode.
			viewholder.calendar_tv_Content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message1 = new Message();
					Message message4 = new Message();
					Bundle bundle1 = new Bundle();
					Bundle bundle4 = new Bundle();
					if (onClick == 0) {
						onClick = 1;
						if (MarketPageAdapter.handler1 != null) {
							bundle1.putInt("onClick", onClick);
							message1.setData(bundle1);
							message1.what = 1;
							MarketPageAdapter.handler1.sendMessage(message1);
						}
						if (MarketOneActivity.handler != null) {
							bundle4.putInt("onClick", onClick);
							message4.setData(bundle4);
							message4.what = 1;
							MarketOneActivity.handler.sendMessage(message4);
						}
						notifyDataSetChanged();
					} else if (onClick == 1) {
						onClick = 0;
						if (MarketPageAdapter.handler1 != null) {
							bundle1.putInt("onClick", onClick);
							message1.setData(bundle1);
							message1.what = 2;
							MarketPageAdapter.handler1.sendMessage(message1);
						}
						if (MarketOneActivity.handler != null) {
							bundle4.putInt("onClick", onClick);
							message4.setData(bundle4);
							message4.what = 2;
							MarketOneActivity.handler.sendMessage(message4);
						}
						notifyDataSetChanged();
					}
				}
			});
			// A flag of 1 selects the red background and -1 the green one. Any other value leaves
			// the background and text color as they were.
			if (getItem(position).getMarketcontents().get(position).getIsPrices() == 1) {
				viewholder.calendar_tv_Currency.setBackgroundResource(R.drawable.market_red_bg);
				viewholder.calendar_tv_Currency.setTextColor(Color.WHITE);
			}else if(getItem(position).getMarketcontents().get(position).getIsPrices()==-1){
				viewholder.calendar_tv_Currency.setBackgroundResource(R.drawable.market_green_bg);
				viewholder.calendar_tv_Currency.setTextColor(Color.WHITE);
			}

			// After 300 ms the flash background is cleared and the text stays white. The Handler
			// runs the reset on the thread that built the adapter.
			if (viewholder.clearBg != null) {
				// A recycled row could still have a reset pending from its earlier binding.
				// Removing it leaves at most one queued reset per row view.
				mHandler.removeCallbacks(viewholder.clearBg);
			}
			viewholder.clearBg = new Runnable() {
				@Override
				public void run() {
					viewholder.calendar_tv_Currency.setBackgroundDrawable(null);
					viewholder.calendar_tv_Currency.setTextColor(Color.WHITE);
				}
			};
			mHandler.postDelayed(viewholder.clearBg, 300);
			viewholder.calendar_tv_Currency.setText(getItem(position).getMarketcontents().get(position).getPrices());
		}
		return convertView;
	}
	
	
	
	/**
	 * Per-row view cache stored as the row view's tag. It also holds the row's pending background
	 * reset.
	 */
	public class Viewholder {
		public TextView calendar_tv_Time;
		public TextView calendar_tv_Currency;
		public TextView calendar_tv_Content;
		public LinearLayout ll_calendar_tv_Content;
		public Runnable clearBg;

	}
	//计算数值的长度
	private long calculateLength(CharSequence c) {  
	    double len = 0;  
	    for (int i = 0; i < c.length(); i++) {  
	        int tmp = (int) c.charAt(i);  
	        if (tmp > 0 && tmp < 127) {  
	            len += 0.5;  
	        } else {  
	            len++;  
	        }  
	    }  
	    return Math.round(len);  
	}  
}
