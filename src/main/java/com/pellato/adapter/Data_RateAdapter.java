/*
 * Shows rate-decision entries from one Data_RateBean in list rows. The bean comes either from the
 * first constructor or from a background fetch. BrushUpDate checks connectivity, then hands
 * doData_RateBeanTask to TaskExecutor. The task builds an EquipmentID query, calls the
 * application's client and posts the result to handler. The handler stores the result in
 * dataratebean and calls notifyDataSetChanged, so getCount, getItem and getView only read the bean
 * on the handler's thread.
 */
package com.pellato.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.Data_RateBean;
import com.pellato.types.Data_RateBeanContent;
import com.pellato.types.FX168Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor") public class Data_RateAdapter extends BaseAdapter {
	/* 数据查询完成的消息标识 */
	private static final int ADAPTER_DATAQUERY_SUCCESS = 4369;

	FX168Application mFX168Application;
	/**
	 * Stored by the first constructor, but getCount and getItem read only dataratebean, never this
	 * list.
	 */
	List<Data_RateBean> rateBeans = new ArrayList<Data_RateBean>();
	private Context context;
	private NetworkUtils networkUtils;

	/* 利率决议 */
	private Data_RateBean dataratebean = null;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * adapter, so handleMessage runs there and may touch views while the fetch runs elsewhere.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case ADAPTER_DATAQUERY_SUCCESS:

				// obj is null when doData_RateBean caught an exception or the client returned
				// null; the cast below expects the client to hand back a Data_RateBean.
				if (msg.obj != null) {
					Log.e("maf", "--------0000");
					dataratebean = (Data_RateBean) msg.obj;
					notifyDataSetChanged();

				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();

				}
				break;

			// Any other message code also shows the toast.
			default:
				Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();

			}// end switch
		}
	};
	private LayoutInflater inflater;

	/**
	 * The list can show a preloaded bean at once; the caller supplies the inflater used by
	 * getView.
	 */
	public Data_RateAdapter(LayoutInflater inflater, Context context,
			List<Data_RateBean> rateBeans, FX168Application mFX168Application,
			NetworkUtils networkUtils, Data_RateBean dataratebean) {
		super();
		this.inflater = inflater;
		this.context = context;
		this.rateBeans = rateBeans;
		this.mFX168Application = mFX168Application;
		this.networkUtils = networkUtils;
		this.dataratebean = dataratebean;
		LayoutInflater inflater1 = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * dataratebean starts null here, so getCount is 0 until a BrushUpDate result arrives.
	 */
	public Data_RateAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		inflater = (LayoutInflater) context// 得到布局的侦充器的服务
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public Data_RateBean getMarketList() {
		return dataratebean;
	}

	/**
	 * Returns at once; the new data shows only after the task's message reaches handler.
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doData_RateBeanTask());
			Log.e("maf", "--------");

		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public int getCount() {
		// The count comes from the bean's own count field, not the list size, so getItem must
		// bound the index separately.
		if (dataratebean != null) {
			return dataratebean.getCount();
		} else {
			return 0;
		}

	}

	@Override
	public Data_RateBeanContent getItem(int position) {
		// For example, with count 5 and three contents, positions 3 and 4 give null, and getView
		// leaves those rows as inflated or recycled.
		if (dataratebean != null
				&& position < dataratebean.getData_RateBeanContent().size()) {
			return dataratebean.getData_RateBeanContent().get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewHolder = null;
		// Row views are recycled; the holder caches the six TextViews so findViewById runs once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lil, null);
			viewHolder = new Viewholder();
			viewHolder.tv_country = (TextView) convertView
					.findViewById(R.id.tv_country);
			viewHolder.tv_ColumnName = (TextView) convertView
					.findViewById(R.id.tv_leixing);
			viewHolder.tv_probability = (TextView) convertView
					.findViewById(R.id.tv_probability);
			viewHolder.tv_poitn = (TextView) convertView
					.findViewById(R.id.tv_poitn);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_nexttime = (TextView) convertView
					.findViewById(R.id.tv_nexttime);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (Viewholder) convertView.getTag();
		}
		if (getItem(position) != null) {
			viewHolder.tv_country.setText(getItem(position).getCountry());
			viewHolder.tv_ColumnName
					.setText(getItem(position).getColumnName());
			viewHolder.tv_probability.setText(getItem(position).getValue());
			viewHolder.tv_poitn.setText(getItem(position).getPoint());
			viewHolder.tv_time.setText(getItem(position).getNowDate());
			viewHolder.tv_nexttime.setText(getItem(position).getNextDate());
			// The point must be non-null. An exact "持平" is black, text starting with "-" uses
			// lil_color, and anything else, such as "0.25", is red.
			if (getItem(position).getPoint().equals("持平")) {
				viewHolder.tv_poitn.setTextColor(Color.BLACK);
			} else {
				if (getItem(position).getPoint().startsWith("-")) {
					viewHolder.tv_poitn.setTextColor(context.getResources()
							.getColor(R.color.lil_color));
				} else {
					viewHolder.tv_poitn.setTextColor(Color.RED);
				}
			}
		}

		return convertView;
	}

	public class Viewholder {
		public TextView tv_country;// 国家
		public TextView tv_probability;
		public TextView tv_poitn;
		public TextView tv_time;
		public TextView tv_ColumnName;
		public TextView tv_nexttime;
	}

	/* 经济数据更新 */
	class doData_RateBeanTask implements Runnable

	{
		/**
		 * Runs on the executor thread; obj is whatever doData_RateBean returns, including null.
		 */
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = ADAPTER_DATAQUERY_SUCCESS;
			successMsg.obj = doData_RateBean(new String[] { "EquipmentID" },

			mFX168Application.getTelephonyDeviceId());

			handler.sendMessage(successMsg);

		}
	}

	/**
	 * Joins each key with the parameter at the same index, keeping a trailing "&". For example,
	 * {"EquipmentID"} and "abc" give "EquipmentID=abc&". params must be at least as long as
	 * pairKeys. Client exceptions are printed and null is returned.
	 */
	FX168Type doData_RateBean(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i])
					.append("=").append(params[i]).append("&");
		}
		FX168Type type = null;
		try {
			type = mFX168Application.getFx168().doData_RateBean(sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return type;

	}

}
