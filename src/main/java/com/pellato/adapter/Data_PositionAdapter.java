/*
 * Lists position rows from the FX168 service, one row per entry of a Data_PositionBean.
 * BrushUpDate, with or without a date, queues doData_LendingBeanTask, which sends Date and
 * EquipmentID to getFx168().doData_PositionBean and posts the result with what 4369 to handler.
 * The handler swaps in the new bean and calls notifyDataSetChanged. getCount takes the bean's own
 * count, and getItem returns the matching entry, whose first sub-entry fills the price, amount and
 * hold columns.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.Data_LendingBean;
import com.pellato.types.Data_PositionBean;
import com.pellato.types.Data_PositionBeanContent;
import com.pellato.types.FX168Type;

import java.io.IOException;
import java.util.List;

public class Data_PositionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private NetworkUtils networkUtils;
	FX168Application mFX168Application;
	private Data_PositionBean data_PostitionBean;
	/**
	 * Date used by the next fetch. The no-argument BrushUpDate reuses whatever was stored last.
	 */
	String Date;

	public Data_PositionAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Data_PositionAdapter() {
	}

	/**
	 * The list parameter is typed for lending beans and is not stored. The supplied handler
	 * overrides the one created by the field initialiser, which runs before this body.
	 */
	public Data_PositionAdapter(LayoutInflater inflater, Context context,
			List<Data_LendingBean> data, FX168Application mFX168Application,
			NetworkUtils networkUtils,
			Data_PositionBean data_PostitionBean, Handler handler) {
		super();
		this.inflater = inflater;
		this.context = context;
		this.mFX168Application = mFX168Application;
		this.networkUtils = networkUtils;
		this.data_PostitionBean = data_PostitionBean;
		this.handler = handler;
	}

	/**
	 * Stores the date before queuing the task, because the task reads Date when it runs; with no
	 * connection only a toast is shown.
	 */
	public void BrushUpDate(String type) {
		Date = type;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doData_LendingBeanTask());
			Log.e("maf", "--------");
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}
/**
 * Refreshes with the previously stored Date instead of setting a new one.
 */
public void BrushUpDate() {
if (networkUtils.isConnectInternet()) {
TaskExecutor.Execute(new doData_LendingBeanTask());
Log.e("maf", "--------");
} else {
Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
		.show();
}
			}
	/**
	 * Bound to the constructing thread's looper. A non-null payload replaces the bean and
	 * refreshes the list; a null payload or an unexpected what shows a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					Log.e("maf", "--------0000");
					data_PostitionBean = (Data_PositionBean) msg.obj;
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
		};
	};

	/**
	 * Uses the count reported by the bean rather than the size of its content list.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (data_PostitionBean != null) {
			Log.e("ccccccccccccccc",
					new StringBuilder(String.valueOf(data_PostitionBean
							.getCount())).append("---").toString());
			count = data_PostitionBean.getCount();
		}

		return count;
	}

	/**
	 * Returns the entry at position only while position is below the bean's count and the content
	 * list exists, otherwise null, which makes getView leave the row's texts unchanged. The
	 * entry's name is printed to standard output on each call, and getView calls this once per
	 * field.
	 */
	@Override
	public Data_PositionBeanContent getItem(int position) {
		if (position < data_PostitionBean.getCount()
				&& data_PostitionBean.getData_PositionBeanContent() != null) {
			System.out.println(new StringBuilder(String.valueOf(data_PostitionBean
					.getData_PositionBeanContent().get(position).getName()))
					.append("yyyyyyyyy").toString());
			return data_PostitionBean
					.getData_PositionBeanContent().get(position);
		} else {
			return null;
		}
			
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycles rows by caching nine TextViews in the tag. Every numeric column comes from get(0)
	 * of the entry's own content list, so only its first sub-entry is shown, e.g. ClosePrice and
	 * ClosePriceLast both come from element 0.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholers viewholders = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chicang,
					null);
			viewholders = new Viewholers();
			viewholders.Type = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_Type);
			viewholders.ClosePrice = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_tv1);
			viewholders.ClosePriceLast = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_tv2);
			viewholders.Amount = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_2tv1);
			viewholders.AmountLast = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_2tv2);
			viewholders.AmountChange = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_2tv3);
			viewholders.Hold = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_3tv1);
			viewholders.HoldLast = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_3tv2);
			viewholders.HoldChange = (TextView) convertView
					.findViewById(R.id.Data_tv_chicang_3tv3);

			convertView.setTag(viewholders);
		} else {
			viewholders = (Viewholers) convertView.getTag();
		}
		if (getItem(position)!=null) {
					viewholders.Type.setText(getItem(position)
							.getType());
					viewholders.ClosePrice.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getClosePrice());
					viewholders.ClosePriceLast.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getClosePriceLast());
					viewholders.Amount.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getAmount());
					viewholders.AmountLast.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getAmountLast());
					viewholders.AmountChange.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getAmountChange());
					viewholders.Hold.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getHold());
					viewholders.HoldLast.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getHoldLast());
					viewholders.HoldChange.setText(getItem(position)
							.getData_PositionBeanContents().get(0).getHoldChange());
			}
		
		return convertView;
	}

	public class Viewholers {
		private TextView Type;
		private TextView ClosePrice;
		private TextView ClosePriceLast;
		private TextView ClosePriceChange;
		private TextView Amount;
		private TextView AmountLast;
		private TextView AmountChange;
		private TextView Hold;
		private TextView HoldLast;
		private TextView HoldChange;
		

	}

	/**
	 * Fetches position data for the stored Date on the worker and posts the result to handler,
	 * with obj null when the fetch failed.
	 */
	class doData_LendingBeanTask implements Runnable {

		@Override
		public void run() {
			final Message msg = handler.obtainMessage();
			msg.what = 4369;
			// If Date was never set, StringBuffer appends the text null, giving
			// Date=null&EquipmentID=<device id>&.
			msg.obj = doData_LendingBean(new String[] { "Date", "EquipmentID" },
					Date, mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(msg);

		}

	}

	/**
	 * Builds keys[i]=v[i]& for each key, then calls doData_PositionBean. Any of the four caught
	 * failures is printed and yields null.
	 */
	FX168Type doData_LendingBean(String[] keys, String... v) {

		// builds "key=value&" pairs for the request
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < keys.length; i++) {
			buf.append(keys[i]).append("=").append(v[i]).append("&");
		}
		try {
			Log.e("maf", "-------+++");
			return mFX168Application.getFx168().doData_PositionBean(
					buf.toString());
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

}
