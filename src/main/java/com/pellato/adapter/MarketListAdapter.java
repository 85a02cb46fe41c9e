/*
 * Feeds a list of market quotes into rows showing name, price and change, and flashes a row's
 * price red or green when it rose or fell against a previously shown list. Data arrives from
 * setMarketList or DisappearAnimation, or from BrushUpDate, which runs doForeignExchangeListTask
 * on TaskExecutor and hands the result to the main-thread handler, which swaps in the list and
 * redraws. getView compares each row's price with oldmarketList at the same position, so whichever
 * method last set that field decides what counts as a change. Tapping a row's change cell toggles
 * onClick for every row and notifies the static handlers of MarketPageAdapter and
 * MarketOneActivity.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.FX168Setting;
import com.pellato.R;
import com.pellato.activity.MarketOneActivity;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.FX168Type;
import com.pellato.types.MarketList;
import com.pellato.widget.HVListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarketListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	private MarketList marketList = null;
	/**
	 * List whose prices the current one is compared against in getView; while it is null no row
	 * flashes.
	 */
	private MarketList oldmarketList;
	/**
	 * Holds at most the last two lists passed to setMarketList; only the ListView constructor
	 * creates it.
	 */
	private List<MarketList> oldmarketLists;

	private NetworkUtils networkUtils;

	/**
	 * Index into FX168Setting.MarketTypes used by getMarketType; stays 0 when the String
	 * constructor is used.
	 */
	private int MarketID;

	/**
	 * Shared by every row and flipped between 0 and 1 by the click listeners set up in getView.
	 */
	private int onClick = 0;
	FX168Application mFX168Application;

	ListView mListView;

	String Marketcode;

	/**
	 * Caches a row's views in the row's tag; clearBg is the pending runnable that resets the price
	 * background, kept so a new flash on a recycled row can cancel it.
	 */
	public class Viewholder {
		public TextView calendar_tv_Content;
		public TextView calendar_tv_Time;
		public TextView calendar_tv_Currency;
		public LinearLayout ll_calendar_tv_Content;
		public Runnable clearBg;
	}

	public MarketListAdapter(Context context, int MarketID) {
		this.context = context;
		this.MarketID = MarketID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public MarketListAdapter(Context context, String Marketcode) {
		this.context = context;
		this.Marketcode = Marketcode;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * The only constructor that creates oldmarketLists, which setMarketList needs.
	 */
	public MarketListAdapter(Context context, int MarketID,ListView listview) {
		this.context = context;
		this.MarketID = MarketID;
		mListView=listview;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		oldmarketLists=new ArrayList<MarketList>();
	}

	/**
	 * Fetches a fresh list in the background when connected, with the result arriving through
	 * handler as what 4369; otherwise a toast is shown and nothing is fetched.
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doForeignExchangeListTask());
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * With oldmarketList null, the next getView pass draws prices without any rise or fall colour.
	 */
	public void CleanOldData(){
		oldmarketList=null;
	}
	

	/**
	 * Shows mmarketList at once, so the first pass colours prices against the previous
	 * oldmarketList; after 300 ms it clears the price background of each attached child and makes
	 * this list the comparison base. getChildAt counts attached children only, so indices past
	 * them return null and are skipped.
	 */
	public void DisappearAnimation(final HVListView market_list,MarketList mmarketList){
		this.marketList=mmarketList;
		notifyDataSetChanged();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				for(int i=0;i<getCount();i++){
					View Child=market_list.getChildAt(i);
					if(Child!=null){
						Viewholder viewHolder= (Viewholder) Child.getTag();
						viewHolder.calendar_tv_Currency.setBackgroundDrawable(null);
					}
				}
				oldmarketList=marketList;
			}
		}, 300);
	}
	
	public MarketList getMarketList() {
		return marketList;
	}

	/**
	 * Keeps a sliding window of the last two lists and compares against the earlier one. Trace:
	 * the first call leaves oldmarketList as is (size 1); the second sets it to the first list
	 * (size 2); the third adds, drops the oldest to get back to 2, and sets it to the second list.
	 */
	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		System.out.println("notifyadapter属性");
		notifyDataSetChanged();
		oldmarketLists.add(marketList);
		if(oldmarketLists.size()>2){
			oldmarketLists.remove(0);
			oldmarketList=oldmarketLists.get(0);
		}
		if(oldmarketLists.size()==2){
			
			oldmarketList=oldmarketLists.get(0);
		}
	}


	@Override
	public int getCount() {
		// Rows come from marketList.getCount(); getItem returns the whole list for every position,
		// and rows index into getMarketcontents() by position.
		return marketList != null ? marketList.getCount() : 0;
	}

	@Override
	public MarketList getItem(int position) {
		return marketList ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 Viewholder viewholder;
		// Inflates and caches views only when no recycled row is offered; otherwise the holder
		// from the tag is reused, so each value shown must be set on every pass.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_item, null);
			viewholder = new Viewholder();
			viewholder.calendar_tv_Time = (TextView) convertView
					.findViewById(R.id.calendar_tv_Time);
			viewholder.calendar_tv_Currency = (TextView) convertView
					.findViewById(R.id.calendar_tv_Currency);
			viewholder.calendar_tv_Content = (TextView) convertView
					.findViewById(R.id.calendar_tv_Content);
			viewholder.ll_calendar_tv_Content = (LinearLayout) convertView
					.findViewById(R.id.ll_calendar_tv_Content);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		if (getItem(position) != null && getItem(position).getMarketcontents() != null) {
			String name=marketList.getMarketcontents().get(position).getName();
			// Width in units where ASCII counts half: "EURUSD" gives 3 and keeps 17.33, while nine
			// ASCII letters give 4.5, rounded to 5, and shrink the text to 13.33.
			if(calculateLength(name)>=5){
				viewholder.calendar_tv_Time.setTextSize(13.33f);
			}else{
				viewholder.calendar_tv_Time.setTextSize(17.33f);
			}
			viewholder.calendar_tv_Time.setText(marketList.getMarketcontents()
					.get(position).getName());
			if (onClick == 0) { // onClick==0 显示涨跌额，否则显示涨跌幅
				viewholder.calendar_tv_Content.setText(getItem(position)
						.getMarketcontents().get(position).getChange());
				viewholder.calendar_tv_Content
						.setBackgroundResource(getItem(position)
								.getMarketcontents().get(position)
								.getPriceColor());
			} else {
				viewholder.calendar_tv_Content.setText(getItem(position)
						.getMarketcontents().get(position).getChanges());
				viewholder.calendar_tv_Content
						.setBackgroundResource(getItem(position)
								.getMarketcontents().get(position)
								.getPriceColor());
			}
			// Toggle: flip onClick, send what 1 (now 1) or 2 (now 0) with the new value to each
			// static handler that exists, then redraw all rows in the new mode.
			viewholder.ll_calendar_tv_Content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Message pageMessage=new Message();	
							Message	activityMessage=new Message();	
							Bundle pageBundle=new Bundle();
							Bundle activityBundle=new Bundle();
							if(onClick==0){
								onClick=1;
								if(MarketPageAdapter.handler1!=null){
									pageBundle.putInt("onClick", onClick);
									pageMessage.setData(pageBundle);
									pageMessage.what = 1;
									MarketPageAdapter.handler1.sendMessage(pageMessage);
								}
								if(MarketOneActivity.handler!=null){
									activityBundle.putInt("onClick", onClick);
									activityMessage.setData(activityBundle);
									activityMessage.what = 1;
									MarketOneActivity.handler.sendMessage(activityMessage);
								}
								notifyDataSetChanged();
								
							}else if(onClick==1){
								onClick=0;
								if(MarketPageAdapter.handler1!=null){
									pageBundle.putInt("onClick", onClick);
									pageMessage.setData(pageBundle);
									pageMessage.what = 2;
									MarketPageAdapter.handler1.sendMessage(pageMessage);
								}
								if(MarketOneActivity.handler!=null){
									activityBundle.putInt("onClick", onClick);
									activityMessage.setData(activityBundle);
									activityMessage.what = 2;
									MarketOneActivity.handler.sendMessage(activityMessage);
								}
								notifyDataSetChanged();
								
							}
						}
					});
			// Same toggle as on the container, because the text view handles its own clicks and a
			// tap on it would not reach the container's listener.
			viewholder.calendar_tv_Content
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Message pageMessage=new Message();	
							Message	activityMessage=new Message();	
							Bundle pageBundle=new Bundle();
							Bundle activityBundle=new Bundle();
							if(onClick==0){
								onClick=1;
								if(MarketPageAdapter.handler1!=null){
									pageBundle.putInt("onClick", onClick);
									pageMessage.setData(pageBundle);
									pageMessage.what = 1;
									MarketPageAdapter.handler1.sendMessage(pageMessage);
								}
								if(MarketOneActivity.handler!=null){
									activityBundle.putInt("onClick", onClick);
									activityMessage.setData(activityBundle);
									activityMessage.what = 1;
									MarketOneActivity.handler.sendMessage(activityMessage);
								}
								notifyDataSetChanged();
								
							}else if(onClick==1){
								onClick=0;
								if(MarketPageAdapter.handler1!=null){
									pageBundle.putInt("onClick", onClick);
									pageMessage.setData(pageBundle);
									pageMessage.what = 2;
									MarketPageAdapter.handler1.sendMessage(pageMessage);
								}
								if(MarketOneActivity.handler!=null){
									activityBundle.putInt("onClick", onClick);
									activityMessage.setData(activityBundle);
									activityMessage.what = 2;
									MarketOneActivity.handler.sendMessage(activityMessage);
								}
								notifyDataSetChanged();
								
							}
						}
					});
			viewholder.calendar_tv_Currency.setText(getMarketList().getMarketcontents()
					.get(position).getPrices());
			// Colours only when the old list has an entry at this position; a shorter or missing
			// old list leaves the background as the recycled row had it.
			if(oldmarketList!=null&&oldmarketList.getMarketcontents()!=null&&oldmarketList.getMarketcontents().size()>position
					&&oldmarketList.getMarketcontents().get(position)!=null){
				String oldPrices=oldmarketList.getMarketcontents().get(position).getPrices();
				String newPrices=getMarketList().getMarketcontents().get(position).getPrices();
				viewholder.calendar_tv_Currency.setText(getMarketList().getMarketcontents()
						.get(position).getPrices());
				Log.e("pricelog05", newPrices+"-----"+oldPrices);
				// "--" marks a price with no value and is never compared. A non-numeric price
				// throws in the parse and skips both colouring and the scheduled reset.
				if(!oldPrices.equals("--")&&!newPrices.equals("--")){
					 try {
						// 价格上涨显示红色背景，下跌显示绿色背景，300ms 后恢复
						if(Float.parseFloat(newPrices)>Float.parseFloat(oldPrices)){
							
							viewholder.calendar_tv_Currency.setBackgroundResource(R.drawable.market_red_bg);
							viewholder.calendar_tv_Currency.setTextColor(Color.WHITE);
						}else if(oldPrices.equals(newPrices)){
							
							// Identical strings clear the colour; numerically equal prices written
							// differently, such as 1.0 and 1.00, match no branch.
							viewholder.calendar_tv_Currency.setBackgroundDrawable(null);
						}else if(Float.parseFloat(newPrices)<Float.parseFloat(oldPrices)){
							
							viewholder.calendar_tv_Currency.setBackgroundResource(R.drawable.market_green_bg);
							viewholder.calendar_tv_Currency.setTextColor(Color.WHITE);
						}
						
						// Effectively final copy for the runnable. Cancelling the earlier clearBg
						// first means a recycled row flashed again within 300 ms keeps its new
						// colour for a full 300 ms before the reset.
						final Viewholder viewholder1=viewholder;
						if (viewholder1.clearBg != null) {
							handler.removeCallbacks(viewholder1.clearBg);
						}
						viewholder1.clearBg = new Runnable() {
							@Override
							public void run() {
								viewholder1.calendar_tv_Currency.setBackgroundDrawable(null);
								viewholder1.calendar_tv_Currency.setTextColor(Color.WHITE);
							}
						};
						handler.postDelayed(viewholder1.clearBg, 300);
						
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
			}
		}
		
				
		return convertView;
	}

	// ASCII 字符按半个长度计算
	private long calculateLength(CharSequence c) {
		// Codes 1 to 126 add 0.5 and all others, including NUL, DEL and CJK characters, add 1; the
		// sum is rounded half up, so "abc" (1.5) gives 2 and "美元" gives 2.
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
	

	/**
	 * Runs on TaskExecutor's thread and only posts the result to handler, which does all view and
	 * toast work.
	 */
	class doForeignExchangeListTask implements Runnable {

		@Override
		public void run() {

			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;

			// A null result, produced when the request throws, is still sent and becomes a toast
			// in handler.
			successMsg
					.obj = doForeignExchangeList(new String[] { "EquipmentType",
					"EquipmentID", "ClientType", "MarketType",
					"Version" }, "2", // EquipmentType
					mFX168Application.getTelephonyDeviceId(), // EquipmentID
					"1", // ClientType
					getMarketType(), // MarketType
					mFX168Application.getmVersion() // 版本号
					);

			handler.sendMessage(successMsg);

		}

	}

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the adapter; task results are applied on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					marketList = (MarketList) msg.obj;
					// Setting oldmarketList to the same object makes every price equal to itself,
					// so a full refresh draws no rise or fall colours.
					oldmarketList=marketList;
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Joins keys and values by position into "k=v&" pairs, leaving a trailing "&"; values are not
	 * URL-encoded here and pairValues needs at least as many entries as pairKeys. Each caught
	 * exception is printed and null returned.
	 */
	FX168Type doForeignExchangeList(String[] pairKeys, String... pairValues) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + pairValues[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doForeignExchangeList(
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

	String getMarketType() {
		// Concatenating with an empty string turns the array element into the request's text
		// value.
		return FX168Setting.MarketTypes[MarketID] + "";
	}

}
