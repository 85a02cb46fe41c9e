/*
 * Shows a list of market quotes as ExpandableListView groups that have no children. updata picks
 * one of two Runnable tasks by market type and hands it to TaskExecutor. Each task builds a
 * key=value& query string, calls the FX168 service and posts the result as message 0x1111 to the
 * adapter's Handler. The Handler stores the list, refreshes the rows and calls back the
 * OptionalsActivity. getGroupView fills the name, price and change fields, and compares each price
 * with oldmarketList to flash a red or green background. The onClick field is shared by all rows
 * and switches which change value every row shows.
 */
package com.pellato.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.activity.OptionalsActivity;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.net.HttpUtil;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.FX168Type;
import com.pellato.types.MarketContent;
import com.pellato.types.MarketList;
import com.pellato.util.Util;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private int MarketType;
	private Context context;
	private MarketList marketList;
	/**
	 * Baseline prices for the flash comparison in getGroupView; while it is null, no row flashes.
	 */
	private MarketList oldmarketList;
	private LayoutInflater mInflater;
	/**
	 * 0 makes every row show getChange and 1 makes it show getChanges; a tap on any row toggles it
	 * for all rows.
	 */
	private int onClick = 0;
	private FX168Application mFX168Application;
	private WeakReference<OptionalsActivity> weak;
	String userid;

	/**
	 * The cast throws ClassCastException unless context is an OptionalsActivity. userid stays null
	 * here, so the foreign-exchange task sends the literal text UserId=null.
	 */
	public MyExpandableListAdapter(Context context, int MarketType,
			FX168Application mFX168Application) {
		this.mFX168Application = mFX168Application;
		weak = new WeakReference<OptionalsActivity>((OptionalsActivity) context);
		this.context = context;
		this.MarketType = MarketType;
	}

	public MyExpandableListAdapter(Context context, int MarketType,
			FX168Application mFX168Application, String userid) {
		this.userid = userid;
		this.mFX168Application = mFX168Application;
		weak = new WeakReference<OptionalsActivity>((OptionalsActivity) context);
		this.context = context;
		this.MarketType = MarketType;
	}

	/**
	 * Only the value 123456 selects the RMB task; every other type uses the general list task.
	 * Without a network connection it shows a toast, fetches nothing and leaves the current list
	 * as it is.
	 */
	public void updata(int MarketType) {
		this.MarketType = MarketType;

		if (HttpUtil.testNet(context)) {
			if (MarketType != 123456) {
				TaskExecutor.Execute(new doForeignExchangeListTask());
			} else {
				TaskExecutor.Execute(new doRMBForeignExchangeListTask());
			}
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Until a new baseline is set, rows are drawn without the price flash.
	 */
	public void CleanOldData() {
		oldmarketList = null;
	}

	/**
	 * Rows rebuilt by notifyDataSetChanged flash against the previous baseline. After 1000 ms the
	 * price backgrounds of child views 0 to getGroupCount()-1 are cleared, and the new list
	 * becomes the baseline. getChildAt returns null past the visible rows, so those indices are
	 * skipped.
	 */
	public void DisappearAnimation(
			final ExpandableListView expandableListView,
			MarketList mmarketList) {
		marketList = mmarketList;
		notifyDataSetChanged();
		// A no-argument Handler posts to the looper of the thread that calls this method.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < getGroupCount(); i++) {
					View Child = expandableListView.getChildAt(i);
					if (Child != null) {
						ViewHolder viewHolder = (ViewHolder) Child.getTag();
						viewHolder.tv1.setBackgroundDrawable(null);
						viewHolder.tv1.setTextColor(viewHolder.tv2
								.getCurrentTextColor());
					}
				}
				oldmarketList = marketList;

			}
		}, 1000);
	}

	public MarketList getMarketList() {
		return marketList;
	}

	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		System.out.println("notifyadapter");
		notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	/**
	 * With zero children per group, getChild and getChildView are never used for real data.
	 */
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	public MarketContent getGroup(int groupPosition) {

		// The size check returns null instead of throwing when getCount reports more rows than the
		// contents list holds, or when the list is null.
		return marketList != null && marketList.getMarketcontents() != null
				&& marketList.getMarketcontents().size() > groupPosition ? marketList
				.getMarketcontents().get(groupPosition) : null;
	}

	public int getGroupCount() {

		// The count comes from getCount, not from the contents size, so rows past the contents are
		// drawn blank.
		return marketList != null ? marketList.getCount() : 0;
	}

	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated once and its views are cached in the tag; a recycled row reuses
		// that holder.
		if (convertView == null) {
			mInflater = Util.GetLayoutInflater(context);
			convertView = mInflater.inflate(R.layout.group, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.group);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.group1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.group2);
			viewHolder.ll_group2 = (LinearLayout) convertView
					.findViewById(R.id.ll_group2);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (getGroup(groupPosition) != null) {
			String name = getGroup(groupPosition).getName();
			// For example, "EUR/USD" weighs 3.5, which rounds to 4, so it gets 14.67; five CJK
			// characters weigh 5, so they get 11.
			if (calculateLength(name) >= 5) {
				viewHolder.tv.setTextSize((float) 11);
			} else {

				viewHolder.tv.setTextSize((float) (14.67));
			}
			viewHolder.tv.setText(getGroup(groupPosition).getName());
			viewHolder.tv1.setText(getGroup(groupPosition).getPrices());
			if (onClick == 0) {

				viewHolder.tv2.setText((getGroup(groupPosition).getChange()));
				viewHolder.tv2
						.setBackgroundResource(getGroup(groupPosition)
								.getPriceColor());
			} else {
				viewHolder.tv2.setText(getGroup(groupPosition).getChanges());
				viewHolder.tv2
						.setBackgroundResource(getGroup(groupPosition)
								.getPriceColor());
			}
			// Both listeners do the same thing: a tap toggles onClick, sends what=1 (now 1) or
			// what=2 (now 0) to OptionalsActivity's static handler, and redraws every row.
			viewHolder.ll_group2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					if (onClick == 0) {
						onClick = 1;
						bundle.putInt("onClick", onClick);
						message.what = 1;
						message.setData(bundle);
						OptionalsActivity.handler.sendMessage(message);
						notifyDataSetChanged();
					} else if (onClick == 1) {
						onClick = 0;
						bundle.putInt("onClick", onClick);
						message.what = 2;
						message.setData(bundle);
						OptionalsActivity.handler.sendMessage(message);
						notifyDataSetChanged();
					}

				}
			});
			viewHolder.tv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					if (onClick == 0) {
						onClick = 1;
						bundle.putInt("onClick", onClick);
						message.what = 1;
						message.setData(bundle);
						OptionalsActivity.handler.sendMessage(message);
						notifyDataSetChanged();
					} else if (onClick == 1) {
						onClick = 0;
						bundle.putInt("onClick", onClick);
						message.what = 2;
						message.setData(bundle);
						OptionalsActivity.handler.sendMessage(message);
						notifyDataSetChanged();
					}

				}
			});
			// 添加更新动画

			if (oldmarketList != null
					&& oldmarketList.getMarketcontents() != null
					&& oldmarketList.getMarketcontents().size() > groupPosition
					&& oldmarketList.getMarketcontents().get(groupPosition) != null) {
				// The old and new prices at the same position are compared; a row the baseline
				// lacks is not flashed.
				String oldPrices = oldmarketList.getMarketcontents()
						.get(groupPosition).getPrices();
				String newPrices = getGroup(groupPosition).getPrices();

				// "--" prices are not numeric, so they are left out of the comparison.
				if (!oldPrices.equals("--") && !newPrices.equals("--")) {

				
					try {
						// For example, old "6.50" and new "6.52" give red, and identical strings
						// clear the background. "6.50" against "6.5" fails the string test and
						// both float tests, so the background stays as it was.
						if (Float.parseFloat(newPrices) > Float
								.parseFloat(oldPrices)) {

							viewHolder.tv1
									.setBackgroundResource(R.drawable.market_red_bg);
							viewHolder.tv1.setTextColor(Color.WHITE);
						} else if (oldPrices.equals(newPrices)) {
							viewHolder.tv1.setBackgroundDrawable(null);

						} else if (Float.parseFloat(newPrices) < Float
								.parseFloat(oldPrices)) {

							viewHolder.tv1
									.setBackgroundResource(R.drawable.market_green_bg);
							viewHolder.tv1.setTextColor(Color.WHITE);
						}
						// A recycled holder may still have an earlier clear pending; removing it
						// stops that clear from ending this flash early.
						final ViewHolder holder = viewHolder;
						if (holder.clearBg != null) {
							handler.removeCallbacks(holder.clearBg);
						}
						holder.clearBg = new Runnable() {
							@Override
							public void run() {
								holder.tv1.setBackgroundDrawable(null);
								holder.tv1.setTextColor(Color.WHITE);
							}
						};
						// The flash lasts 300 ms and is cleared on the adapter's own handler.
						handler.postDelayed(holder.clearBg, 300);
						
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				
				}
			}

		}
		return convertView;

	}

	/**
	 * Characters 1 to 126 weigh 0.5 and all others weigh 1, and the total is rounded half up. For
	 * example, nine ASCII characters give 4.5, which rounds to 5.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * The ids are the positions themselves, as returned by getGroupId and getChildId.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * When the call fails, obj is null and the handler clears the list.
	 */
	class doForeignExchangeListTask implements Runnable {
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.arg1 = 0;
			// Keys pair with params by index, giving EquipmentID=<device>&UserId=<userid>&... with
			// a trailing &.
			successMsg.obj = doForeignExchangeList(new String[] {
					"EquipmentID", "UserId", "EquipmentType", "Version",
					"ClientType", "Jsonkey" },
					mFX168Application.getTelephonyDeviceId(), userid, "1",
					mFX168Application.getmVersion(), "1", "1");
			System.out.println("11111111111111");
			handler.sendMessage(successMsg);
		}
	}

	class doRMBForeignExchangeListTask implements Runnable {

		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.arg1 = 0;
			successMsg.obj = doRMBForeignExchangeList(new String[] {
					"EquipmentID", "eType" }, mFX168Application
					.getTelephonyDeviceId(), "2");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * The Handler is created when the adapter is built, so handleMessage runs on that thread's
	 * looper, which is where views may be touched.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0x1111: {
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0: {
						OptionalsActivity activity = weak.get();
						marketList = (MarketList) msg.obj;
						// Making the new list its own baseline means the first redraw after a
						// fetch shows no flash, because each price equals itself.
						oldmarketList = marketList;
						if (marketList.getMarketcontents() != null
								&& !marketList.getMarketcontents().isEmpty()) {
							Log.e("chenting", marketList.getMarketcontents()
									.get(0).getPrices());
						}
						notifyDataSetChanged();
						// The weak reference may already be cleared if the activity is gone; the
						// data is still updated.
						if (activity != null) {
							activity.UpComponentData();
						}
					}
						break;
					}
				} else {
					// A failed fetch empties the list, so getGroupCount becomes 0.
					marketList = null;
					notifyDataSetChanged();
				}
				break;
			}
			}
		}

	};

	/**
	 * params must have at least as many entries as pairKeys, or the loop throws
	 * ArrayIndexOutOfBoundsException; extra params are ignored. The listed FX168 and IO exceptions
	 * become a null result, and the handler casts any non-null result to MarketList.
	 */
	FX168Type doForeignExchangeList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doForeignExchangeList2(
					sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This has the same shape as doForeignExchangeList but calls the RMB list service.
	 */
	FX168Type doRMBForeignExchangeList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doRMBForeignExchangeList(
					sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public class ViewHolder {
		private TextView tv;
		private TextView tv1;
		private TextView tv2;
		private LinearLayout ll_group2;
		/**
		 * This is the pending runnable that clears this row's flash; getGroupView cancels it
		 * before posting a new one.
		 */
		private Runnable clearBg;
	}
}
