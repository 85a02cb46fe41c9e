/*
 * Displays the rows of one Optional snapshot as name, price and change, and flashes the price cell
 * when a row's price moves between snapshots. setMarketList stores the new snapshot, keeps the
 * previous one in oldoptional and then refreshes, so getView can compare each row's new price with
 * the old one at the same position. The flash is a red or green background that a per-row Runnable
 * posted on mHandler removes 300 ms later.
 */
package com.pellato.adapter.market;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.types.Optional;

import java.util.ArrayList;
import java.util.List;

public class OptionalAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private Optional optional;
	private Optional oldoptional;
	private TextView calendar_tv_Content;
	public int onClick;

	private FX168Application mFX168Application;
	private List<Optional> oldoptionals;
	private final Handler mHandler = new Handler();

	/**
	 * Leaves optional and the header TextView null; getCount is 0 until setMarketList supplies a
	 * snapshot.
	 */
	public OptionalAdapter(Context context, FX168Application mFX168Application) {
		this.context = context;
		this.mFX168Application = mFX168Application;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		oldoptionals = new ArrayList<Optional>();
	}

	public OptionalAdapter(Context context, Optional optional,
			TextView calendar_tv_Content) {
		this.context = context;
		this.optional = optional;
		this.calendar_tv_Content = calendar_tv_Content;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		oldoptionals = new ArrayList<Optional>();
	}

	public Optional getMarketList() {

		return optional;
	}

	public void setMarketList(Optional optional) {
		this.optional = optional;
		oldoptionals.add(optional);
		// History holds at most two snapshots: the first call leaves oldoptional null, the second
		// sets it to the first snapshot, and a third drops the oldest so oldoptional becomes the
		// second.
		if (oldoptionals.size() > 2) {
			oldoptionals.remove(0);
			oldoptional = oldoptionals.get(0);
		}
		if (oldoptionals.size() == 2) {
			oldoptional = oldoptionals.get(0);
		}
		// Refreshing only after oldoptional is updated lets redrawn rows compare against the right
		// previous snapshot.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes from the snapshot's getCount while rows are read from getList() by
		// position, so that count must not exceed the list's size.
		return optional != null ? optional.getCount() : 0;
	}

	@Override
	public Optional getItem(int position) {
		return optional;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;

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
		
		viewholder.calendar_tv_Time
				.setText(optional.getList().get(position).getName());
		viewholder.calendar_tv_Content.setText(getItem(position).getList()
				.get(position).getChange());
		viewholder.calendar_tv_Currency.setText(getMarketList().getList()
				.get(position).getPrices());
		viewholder.calendar_tv_Content.setBackgroundResource(getItem(position)
				.getList().get(position).getPriceColor());
		// 与上一次的数据比较，价格变动时短暂高亮
		if (oldoptional != null && oldoptional.getList() != null
				&& oldoptional.getList().size() > position
				&& oldoptional.getList().get(position) != null) {
			String oldPrices = oldoptional.getList().get(position).getPrices();
			String newPrices = getMarketList().getList().get(position)
					.getPrices();

			// This listener is attached only once a previous snapshot has a row at this position;
			// the header writes are null-checked because the first constructor never sets the
			// header.
			viewholder.calendar_tv_Content
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onClick == 0) {
								onClick = 1;
								if (calendar_tv_Content != null) {
									calendar_tv_Content.setText("涨跌幅");
								}
							} else {
								onClick = 0;
								if (calendar_tv_Content != null) {
									calendar_tv_Content.setText("涨跌");
								}
							}
							notifyDataSetChanged();
						}
					});
			
			// Entries of "--" are not compared. For example, old "1.20" and new "1.25" give red,
			// "1.25" then "1.20" give green, and identical strings clear the tint; "1.5" against
			// "1.50" matches no branch and keeps the current background.
			if (!oldPrices.equals("--") && !newPrices.equals("--")) {
				try {
					if (Float.parseFloat(newPrices) > Float
							.parseFloat(oldPrices)) {
						viewholder.calendar_tv_Currency
								.setBackgroundResource(R.drawable.market_red_bg);
					} else if (oldPrices.equals(newPrices)) {
						viewholder.calendar_tv_Currency.setBackgroundDrawable(null);
					} else if (Float.parseFloat(newPrices) < Float
							.parseFloat(oldPrices)) {
						viewholder.calendar_tv_Currency
								.setBackgroundResource(R.drawable.market_green_bg);
					}
					// The highlight lasts 300 ms; this Handler posts to the looper of the thread
					// that built the adapter.
					if (viewholder.clearBg != null) {
						mHandler.removeCallbacks(viewholder.clearBg);
					}
					viewholder.clearBg = new Runnable() {
						public void run() {
							viewholder.calendar_tv_Currency
									.setBackgroundDrawable(null);
						}
					};
					mHandler.postDelayed(viewholder.clearBg, 300);

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
		}

		return convertView;
	}

	public class Viewholder {
		public TextView calendar_tv_Time;
		public TextView calendar_tv_Currency;
		public TextView calendar_tv_Content;
		/**
		 * Stored per holder so a recycled row can cancel the clear scheduled for its previous
		 * binding.
		 */
		public Runnable clearBg;
	}
}
