/*
 * Displays the day's economic events in a list. The key picks one of three event groups in the
 * Calendars object: 1, 2 or 3. getCount and getItem both read the group the key picks, and getView
 * draws each row from getItem. An empty group still reports one row, and getView fills that row
 * with a "no data published today" message. setKeys switches groups without notifying the list.
 */
package com.pellato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.types.Calendars;
import com.pellato.types.EconomicEvent;

public class CalendaritemAdapter extends BaseAdapter {

	private int selectedPosition = -1;// 选中的位置

	Context context;
	LayoutInflater inflater;
	int key;
	String[] foods;
	int last_item;

	Calendars calendars;

	/**
	 * This constructor leaves calendars null, so getCount returns 0 and the list stays empty.
	 */
	public CalendaritemAdapter(Context context, int key) {
		super();
		this.context = context;
		this.key = key;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The inflater is only created when context is non-null; getView needs it to inflate new rows.
	 */
	public CalendaritemAdapter(Context context, Calendars calendars, int keys) {
		super();
		this.context = context;
		this.key = keys;
		this.calendars = calendars;
		if (context != null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only changes which group getCount and getItem read; it does not call notifyDataSetChanged
	 * itself.
	 */
	public void setKeys(int key) {
		this.key = key;
	}

	@Override
	public int getCount() {
		// 无数据时仍返回1，用于显示“暂无数据”提示
		if (calendars != null) {
			// For example, key 2 with zero events returns 1, so one placeholder row is drawn; a
			// key outside 1 to 3 falls through to 0.
			if (key == 1) {
				return calendars.getCJDSYGCount() == 0 ? 1 : calendars
						.getCJDSYGCount();
			} else if (key == 2) {
				return calendars.getJRYGCount() == 0 ? 1 : calendars
						.getJRYGCount();
			} else if (key == 3) {
				return calendars.getYHDTCount() == 0 ? 1 : calendars
						.getYHDTCount();
			}
		}
		return 0;
	}

	@Override
	public EconomicEvent getItem(int position) {

		// Returns null for a position at or past the group's count, for a null group list, or for
		// an unknown key. With zero events, position 0 is not below 0, so the single placeholder
		// row gets null.
		if (key == 1) {
			if (position < calendars.getCJDSYGCount()) {
				if (calendars.getCJDSYGs() != null)
					return calendars.getCJDSYGs().get(position);
			}
		} else if (key == 2) {
			if (position < calendars.getJRYGCount()) {
				if (calendars.getJRYGs() != null)
					return calendars.getJRYGs().get(position);
			}
		} else if (key == 3) {
			if (position < calendars.getYHDTCount()) {
				if (calendars.getYHDTs() != null) {
					System.out.println(calendars.getYHDTs().get(position)
							.getContent()
							+ "央行");
					return calendars.getYHDTs().get(position);
				}
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.p04_4new_item, null);
			holder = new Viewholder();
			holder.biaoqian = (TextView) convertView.findViewById(R.id.biaoqian);
			holder.calendar_tv_Time = (TextView) convertView
					.findViewById(R.id.new_timedo);
			holder.calendar_tv_Currency = (TextView) convertView
					.findViewById(R.id.new_diqudo);
			holder.calendar_tv_Content = (TextView) convertView
					.findViewById(R.id.new_neirongdo);

			convertView.setTag(holder);// 将储存内容的类放到tag中
		} else {

			holder = (Viewholder) convertView.getTag();// tag存储的内容赋给holder
		}

		// 读取数据
		if (this.getItem(position) != null) {
			holder.calendar_tv_Time.setVisibility(View.VISIBLE);
			holder.calendar_tv_Currency.setVisibility(View.VISIBLE);
			// The time text is the first nine characters of the financial date, then a space, then
			// the financial time.
			holder.calendar_tv_Time.setText(this.getItem(position)
					.getFinancialDate().substring(0, 9)
					+ " "
					+ this.getItem(position).getFinancialTime());
			holder.calendar_tv_Currency.setText(this.getItem(position)
					.getArea());

			holder.calendar_tv_Content.setText(this.getItem(position)
					.getContent());

		} else {
			// Time and area are hidden here because a recycled row may still hold an earlier
			// event's values.
			holder.calendar_tv_Time.setVisibility(View.GONE);
			holder.calendar_tv_Currency.setVisibility(View.GONE);
			holder.calendar_tv_Content.setText("今日暂无数据公布");
		}

		return convertView;
	}

	class Viewholder { // 数据列表类
		public TextView biaoqian;
		public TextView calendar_tv_Time;
		public TextView calendar_tv_Currency;
		public TextView calendar_tv_Content;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
