/*
 * Lists economic-indicator entries from a Data_IndexBean, each row showing a name and a trend
 * icon. The bean comes from a constructor or setBean, or from a background fetch.
 * BrushUpDate(country) records the country, then runs doGetCalendarListTask on TaskExecutor. The
 * task sends EquipmentID, Country and Count=20 to the client's index-list call and posts the
 * result to handler. The handler replaces bean and calls notifyDataSetChanged. Country is written
 * on the caller's thread and read by the worker.
 */
package com.pellato.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.Data_IndexBean;
import com.pellato.types.Data_IndexBeanContent;
import com.pellato.types.Data_IndexBeanContents;
import com.pellato.types.FX168Type;

import java.io.IOException;

public class Data_index_zhibiaoAdapter extends BaseAdapter {
	/* 数据查询完成的消息标识 */
	private static final int ADAPTER_DATAQUERY_SUCCESS = 4369;

	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	private Context context;
	private NetworkUtils networkUtils;
	/**
	 * The three-argument constructor stores the passed key plus one, so 0 becomes 1.
	 */
	int key;
	/**
	 * The no-argument BrushUpDate sends whatever was last set here. If nothing was set,
	 * StringBuffer appends "null", giving "Country=null".
	 */
	private String Country;
	private int bankID;

	/* 经济指标 */
	private Data_IndexBean bean;

	public Data_index_zhibiaoAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
	}

	public Data_index_zhibiaoAdapter(Context context, int bankID) {
		this.context = context;
		this.bankID = bankID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * As a field initializer, this runs before any constructor body, on the constructing thread,
	 * and binds to that thread's looper.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Only this code is handled; other messages are ignored without a toast.
			case ADAPTER_DATAQUERY_SUCCESS:

				if (msg.obj != null) {

					bean = (Data_IndexBean) msg.obj;

					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();

				}
				break;

			}// end switch
		}
	};

	/**
	 * When context is null, every field, bean included, stays unset, so getCount returns 0.
	 */
	public Data_index_zhibiaoAdapter(Context context, Data_IndexBean bean,
			int key) {
		super();
		if (context == null) {
			Log.e("soar", "null==context");
		} else {
			this.context = context;
			this.bean = bean;
			this.key = key + 1;
			networkUtils = new NetworkUtils(context);
			mFX168Application = (FX168Application) context
					.getApplicationContext();
			mInflater = LayoutInflater.from(context);
		}

	}

	/**
	 * Country must be stored before the task starts, because run reads the field rather than a
	 * copy.
	 */
	public void BrushUpDate(String country) {
		this.Country = country;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(0));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reuses the previous Country value, which may be null.
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/* 提供set方法和get方法 */
	public Data_IndexBean getBean() {
		return bean;
	}

	public void setBean(Data_IndexBean bean) {
		this.bean = bean;
	}

	@Override
	public int getCount() {
		// Uses the bean's count rather than the list size, and gives 0 when the bean or its
		// content list is null.
		if (bean != null && bean.getIndexBeanContent() != null) {
			return bean.getCount();
		} else {
			return 0;
		}
	}

	@Override
	public Data_IndexBeanContent getItem(int position) {
		// Needs a non-null bean. It returns null past the count or when the list is empty, so the
		// count must not exceed the list size.
		if (position < bean.getCount() && bean.getIndexBeanContent().size() != 0)
			return bean.getIndexBeanContent().get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoler holder;
		// 页面的初始化
		if (convertView == null) {
			holder = new ViewHoler();
			convertView = mInflater.inflate(R.layout.data_zhibiao_item_list_2,
					null);
			holder.currencyname = (TextView) convertView
					.findViewById(R.id.data_zhibiaotv);
			holder.tupian = (ImageView) convertView
					.findViewById(R.id.data_zhibiaoiv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		// Each getItem call repeats the lookup; a null item drops to the branch that zeroes the
		// count.
		if (getItem(position) != null) {
			holder.currencyname.setText(getItem(position).getName());
			System.out.println(getItem(position).getData_IndexBeanContents()
					.get(0).getChange() + "2222222");
			// Icon rule: "--" gets the minus icon, below zero is green and above zero is red.
			// Exactly zero clears the image. Contents must be non-empty, and
			// change must be "--" or parse as a double.
			if (getItem(position).getData_IndexBeanContents().get(0)
					.getChange().equals("--")) {
				holder.tupian.setImageResource(R.drawable.minus_tan);
			} else if (Double.valueOf(getItem(position).getData_IndexBeanContents()
					.get(0).getChange()) < 0) {
				holder.tupian.setImageResource(R.drawable.arrows_green);
			} else if (Double.valueOf(getItem(position).getData_IndexBeanContents()
					.get(0).getChange()) > 0) {
				holder.tupian.setImageResource(R.drawable.arrows_hong);
			} else {
				holder.tupian.setImageDrawable(null);
			}

		} else {

			// Zeroing the count makes the next getCount return 0, so the list empties on its next
			// layout.
			bean.setCount(0);
		}
		return convertView;
	}

	/* 初始化数据 */
	class doGetCalendarListTask implements Runnable

	{
		int type = 0;

		// type 0表示是选择国家
		public doGetCalendarListTask(int type) {
			super();
			this.type = type;

		}

		/**
		 * The constructor's type value is kept but not read here; both BrushUpDate paths send the
		 * same three keys.
		 */
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = ADAPTER_DATAQUERY_SUCCESS;
			successMsg.obj = doGetCalendarList(new String[] { "EquipmentID",
					"Country", "Count" }, mFX168Application.getTelephonyDeviceId(),
					Country, "20");
			System.out.println(mFX168Application.getTelephonyDeviceId());

			handler.sendMessage(successMsg);

		}
	}

	/**
	 * Joins key and value pairs with a trailing "&". For example, id "d1" and country "X" give
	 * "EquipmentID=d1&Country=X&Count=20&". Any caught exception is printed and null is returned,
	 * which handler turns into a toast.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i])
					.append("=").append(params[i]).append("&");
		}
		FX168Type type = null;
		try {
			type = mFX168Application.getFx168().doGetDataIndexList(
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
		return type;

	}

	class ViewHoler {
		public TextView currencyname;
		public ImageView tupian;

	}

}
