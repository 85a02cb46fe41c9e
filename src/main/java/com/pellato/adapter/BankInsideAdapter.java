/*
 * Feeds a list of bank quote rows, each with a bank name, four buy and sell figures and a publish
 * time. BrushUpDate checks connectivity and hands a doGetCalendarListTask to TaskExecutor; the
 * task queries doGetBankInfoList with the device id and Currency, then posts the result to
 * handler, which replaces bankinfos and refreshes the list, or shows a toast when the result is
 * null. getView reuses row views through a ViewHoler kept in each view's tag.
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
import com.pellato.types.BankInfo;
import com.pellato.types.BankInfos;
import com.pellato.types.FX168Type;

import java.io.File;
import java.io.IOException;

public class BankInsideAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private BankInfos bankinfos;
	private int bankID;

	private NetworkUtils networkUtils;

	/**
	 * Currency value sent with every request; set by BrushUpDate(String) and reused by
	 * BrushUpDate().
	 */
	String Currency;

	private FX168Application mFX168Application;
	private File cachefile;
	private String Date;
	int key;

	public BankInsideAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(this.context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = LayoutInflater.from(context);
	}

	public BankInsideAdapter(Context context, int bankID) {
		this.context = context;
		this.bankID = bankID;
		networkUtils = new NetworkUtils(this.context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = LayoutInflater.from(context);
	}

	public BankInsideAdapter(Context context, BankInfos bankinfos, int key) {
		// With a null context this constructor only logs and returns, leaving every field unset.
		if (context == null) {
			Log.e("soar", "null==context");
			return;
		} else {
			this.context = context;
			this.bankinfos = bankinfos;
			// Stores key shifted by one, so a key of 0 is kept as 1.
			this.key = key + 1;
			System.out.println(bankinfos.getCount() + "key的值");
			networkUtils = new NetworkUtils(this.context);
			mFX168Application = (FX168Application) context
					.getApplicationContext();
			this.mInflater = LayoutInflater.from(context);
		}
	}

	
	

	/**
	 * Built with the no-argument constructor, the Handler binds to the Looper of the thread that
	 * creates the adapter, so handleMessage runs there, normally the UI thread, which the toast
	 * and notifyDataSetChanged need.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 4369 equals the 0x1111 set by doGetCalendarListTask; a null obj means the request
			// failed or threw.
			case 4369:
				if (msg.obj == null) {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				} else {

					bankinfos = (BankInfos) msg.obj;
					notifyDataSetChanged();
				}
				
			default:
				break;
			}
		}
	};

	public void BrushUpDate(String Currency) {
		this.Currency = Currency;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(0));
		} else
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
	}

	/**
	 * Reuses the Currency from the last BrushUpDate(String) call, or null if none was made.
	 */
	public void BrushUpDate() {

		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
	}

	public BankInfos getBankinfos() {
		return bankinfos;
	}

	public void setBankinfos(BankInfos bankinfos) {
		this.bankinfos = bankinfos;
	}

	@Override
	public int getCount() {
		// Returns 0 until data arrives, so the list can be shown before any request finishes.
		if (bankinfos != null)
			return bankinfos.getCount();
		return 0;
	}

	@Override
	public BankInfo getItem(int position) {
		BankInfo item = null;
		// Yields null when position is past the count or the list is missing; getView leaves such
		// rows unfilled.
		if (position < bankinfos.getCount())
			if (bankinfos.getBankInfo() != null) {
				System.out.println(bankinfos.getBankInfo()
						.get(position).getBUY_XC()
						+ "yyyyyyyyy");
				item = bankinfos.getBankInfo().get(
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

		// Inflates and looks up the six TextViews only for a fresh row; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			vh = new ViewHoler();
			convertView = mInflater.inflate(R.layout.p06_4bankinsideitem, null);
			vh.currencyname = (TextView) convertView
					.findViewById(R.id.banckinsidetitle);
			vh.BUY_XH = (TextView) convertView.findViewById(R.id.xhgl1);
			vh.SALE_XH = (TextView) convertView.findViewById(R.id.xhmc1);
			vh.BUY_XC = (TextView) convertView.findViewById(R.id.xcgl1);
			vh.SALE_XC = (TextView) convertView.findViewById(R.id.xcmc1);
			vh.Time = (TextView) convertView.findViewById(R.id.fabushijiando);
			convertView.setTag(vh);

		} else {
			vh = (ViewHoler) convertView.getTag();
		}
		if (getItem(position)!=null) {
			vh.currencyname.setText(getItem(position).getBankName());
			vh.BUY_XH.setText(getItem(position).getBUY_XH());
			vh.SALE_XH.setText(getItem(position).getSALE_XH());
			vh.BUY_XC.setText(getItem(position).getBUY_XC());
			vh.SALE_XC.setText(getItem(position).getSALE_XC());
			vh.Time.setText(getItem(position).getPublishTime());
		}
		return convertView;
	}

	/**
	 * Joins each key with the parameter at the same index, so params needs at least
	 * pairKeys.length entries; keys {EquipmentID, Currency} with values {42, USD} give
	 * EquipmentID=42&Currency=USD& including the trailing ampersand.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetBankInfoList(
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
			// Runs on the executor's thread; the request blocks here and only the Message crosses
			// back to the handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.obj = doGetCalendarList(new String[] { "EquipmentID",
					"Currency" }, mFX168Application.getTelephonyDeviceId(), Currency);
			System.out.println(mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Holds one row's TextViews so getView avoids repeated findViewById calls.
	 */
	class ViewHoler {

		public TextView currencyname;
		public TextView BUY_XH;
		public TextView SALE_XH;
		public TextView BUY_XC;
		public TextView SALE_XC;
		public TextView Time;
	}

}
