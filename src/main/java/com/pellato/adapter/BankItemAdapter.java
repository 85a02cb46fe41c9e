/*
 * Feeds a list of per-currency quote rows, each showing a currency name and four buy and sell
 * figures. BrushUpDate checks connectivity and queues a doGetCalendarListTask on TaskExecutor; the
 * task calls doGetBanksList with the device id and the Bank code, then posts the result to
 * handler, which swaps in the new Banks and refreshes the list or shows a toast on null. Rows are
 * recycled through a ViewHoler stored in each view's tag.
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
import com.pellato.types.Bank;
import com.pellato.types.Banks;
import com.pellato.types.FX168Type;

import java.io.IOException;

public class BankItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private Banks banks;
	private int bankID;

	private NetworkUtils networkUtils;

	/**
	 * Bank code sent with each request; it starts as abc until BrushUpDate(String) replaces it, so
	 * BrushUpDate() has a value before any code is chosen.
	 */
	String Bank = "abc";

	private FX168Application mFX168Application;
	private String Date;
	int key;

	public BankItemAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(this.context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = LayoutInflater.from(context);
	}

	public BankItemAdapter(Context context, int bankID) {
		this.context = context;
		this.bankID = bankID;
		networkUtils = new NetworkUtils(this.context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = LayoutInflater.from(context);
	}

	public BankItemAdapter(Context context, Banks banks, int key) {
		// With a null context the constructor logs and returns, leaving every field unset.
		if (context == null) {
			Log.e("soar", "null==context");
			return;
		} else {
			this.context = context;
			this.banks = banks;
			// Keeps key shifted by one, so a key of 2 is stored as 3.
			this.key = key + 1;
			System.out.println(banks.getCount() + "key的值");
			networkUtils = new NetworkUtils(this.context);
			mFX168Application = (FX168Application) context
					.getApplicationContext();
			this.mInflater = LayoutInflater.from(context);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the creating thread, so the adapter must be
	 * built on the UI thread for the toast and list refresh below to run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0x1111:
				// A null obj comes from doGetCalendarList when the request threw, and is reported
				// instead of clearing the current rows.
				if (msg.obj == null) {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				} else {

					banks = (Banks) msg.obj;
					notifyDataSetChanged();
				}
				
			default:
				break;
			}
		}
	};

	public void BrushUpDate(String Bank) {
		this.Bank = Bank;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(0));
		} else
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends whichever Bank code is current, the last one passed to BrushUpDate(String) or the
	 * initial abc.
	 */
	public void BrushUpDate() {

		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
	}

	public Banks getBanks() {
		return banks;
	}

	public void setBanks(Banks banks) {
		this.banks = banks;
	}

	@Override
	public int getCount() { // 判空
		
		// Reports no rows until a Banks object is set, letting the list show empty before data
		// arrives.
		if (banks != null)
			return banks.getCount();
		return 0;
	}

	@Override
	public Bank getItem(int position) {
		Bank item = null;
		// Returns null for positions beyond the count or when the inner list is null; getView then
		// leaves the row as it was.
		if (position < banks.getCount())
			if (banks.getBanks() != null) {
				System.out.println(banks.getBanks().get(position)
						.getBUY_XC()
						+ "yyyyyyyyy");
				item = banks.getBanks().get(
						position);
			}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoler vh = null;

		// Only a fresh row is inflated and its five TextViews looked up; recycled rows take them
		// from the tag set here.
		if (convertView == null) {
			vh = new ViewHoler();
			convertView = mInflater.inflate(R.layout.p06_1backitem, null);
			vh.currencyname = (TextView) convertView
					.findViewById(R.id.bancktitle);
			vh.BUY_XH = (TextView) convertView.findViewById(R.id.xhgl);
			vh.SALE_XH = (TextView) convertView.findViewById(R.id.xhmc);
			vh.BUY_XC = (TextView) convertView.findViewById(R.id.xcgl);
			vh.SALE_XC = (TextView) convertView.findViewById(R.id.xcmc);

			convertView.setTag(vh);

		} else {
			vh = (ViewHoler) convertView.getTag();
		}
		if (getItem(position)!=null) {
			vh.currencyname.setText(getItem(position).getCurrencyname());
			vh.BUY_XH.setText(getItem(position).getBUY_XH());
			vh.SALE_XH.setText(getItem(position).getSALE_XH());
			vh.BUY_XC.setText(getItem(position).getBUY_XC());
			vh.SALE_XC.setText(getItem(position).getSALE_XC());
		}
		return convertView;
	}

	/**
	 * Pairs keys with params by index, so params must have at least as many entries; keys
	 * {EquipmentID, Bank} with {42, abc} build EquipmentID=42&Bank=abc& with a trailing ampersand.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetBanksList(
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

	class doGetCalendarListTask implements Runnable {
		int mode;

		public doGetCalendarListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			System.out.println("22222"+Bank);
			// Runs on the executor thread, where the blocking request is made; the result reaches
			// the UI only through this Message.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.obj = doGetCalendarList(new String[] { "EquipmentID",
					"Bank" }, mFX168Application.getTelephonyDeviceId(), Bank);
			System.out.println(mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Caches a row's five TextViews so getView can refill a recycled row without searching the
	 * view again.
	 */
	class ViewHoler {

		public TextView currencyname;
		public TextView BUY_XH;
		public TextView SALE_XH;
		public TextView BUY_XC;
		public TextView SALE_XC;

	}

}
