/*
 * Backs a list of economic indicator rows for a calendar. Each constructor resolves a cache file
 * named "Calendar" plus CalendarID under the application's calendar cache directory, and the first
 * two load their Calendars from it when the file is non-empty. BrushUpDate starts a TaskExecutor
 * worker that requests the list for the stored Date, the device id and type "4", then posts the
 * result as a 0x1111 message. The handler, on the thread that created the adapter, replaces
 * calendars and refreshes the view, or shows a toast when the result is null. getCount and getItem
 * both read the JJZBCount and JJZBs of the current Calendars.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.FileUtil;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.Calendars;
import com.pellato.types.EconomicIndicator;
import com.pellato.types.FX168Type;

import java.io.File;
import java.io.IOException;

public class CalendarShowAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater mInflater;
	private FX168Application mFX168Application;
	private NetworkUtils networkUtils;
	private File cachefile;
	private Calendars calendars;
	/**
	 * Set only by BrushUpDate(String); the no-argument BrushUpDate sends whatever value was stored
	 * last, or null if none was.
	 */
	private String Date;
	private int CalendarID;
	int key;

	/**
	 * CalendarID is still 0 here, so this constructor always reads the file "Calendar0".
	 */
	public CalendarShowAdapter(Context context) {

		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context
				.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		cachefile = new File(mFX168Application.getcachecal(), "Calendar"
				+ CalendarID);
		if (cachefile.exists() && cachefile.length() > 0) {
			this.calendars = (Calendars) FileUtil.getInstance().readfile(
					cachefile);
		}

	}

	public CalendarShowAdapter(Context context, int CalendarID) {

		this.context = context;
		this.CalendarID = CalendarID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context
				.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		cachefile = new File(mFX168Application.getcachecal(), "Calendar"
				+ CalendarID);
		if (cachefile.exists() && cachefile.length() > 0) {
			this.calendars = (Calendars) FileUtil.getInstance().readfile(
					cachefile);
		}

	}

	/**
	 * Uses the given Calendars directly instead of the cached one; with a null context it only
	 * logs and leaves every field null.
	 */
	public CalendarShowAdapter(Context context, Calendars calendars) {
		if (context==null) {
			Log.e("soar", "null==context");
		}else {
			this.context = context;
			this.calendars = calendars;
			networkUtils = new NetworkUtils(context);
			mFX168Application = (FX168Application) context
					.getApplicationContext();
			mInflater = LayoutInflater.from(context);
			cachefile = new File(mFX168Application.getcachecal(), "Calendar"
					+ CalendarID);
			if (cachefile.exists() && cachefile.length() > 0) {
				Calendars calendars1 = (Calendars) FileUtil.getInstance().readfile(
						cachefile);
			}

		}
		
	}

	/**
	 * Stores the date first so the worker, which reads the field when it runs, requests that day.
	 */
	public void BrushUpDate(String Date) {
		this.Date = Date;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(0));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public Calendars getCalendars() {
		return calendars;
	}

	public void setCalendars(Calendars calendars) {
		this.calendars = calendars;
	}

	@Override
	public int getCount() {
		// Uses JJZBCount as the row count, or 0 while no Calendars is loaded.
		int count = 0;
		if (calendars != null) {
			System.out.println(calendars.getJJZBCount());
			count = calendars.getJJZBCount();
		}
		return count;
	}

	@Override
	public EconomicIndicator getItem(int position) {
		// Returns null past JJZBCount or when the indicator list is null; getView then leaves that
		// row as it was.
		if (position < calendars.getJJZBCount() && calendars.getJJZBs() != null) {
			return calendars.getJJZBs().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches one row's views in the row tag so recycled rows skip findViewById.
	 */
	class ViewHoler {
		public RatingBar rb;
		public TextView gongbu;
		public TextView xcmc;
		public TextView xcml;
		public TextView xhmc;
		public TextView xhml;
		public TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoler viewHoler;

		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = mInflater.inflate(R.layout.p04_1calendar_item, null);
			viewHoler.title = (TextView) convertView
					.findViewById(R.id.calendar_tv_Time);
			viewHoler.xhml = (TextView) convertView
					.findViewById(R.id.calendar_tv_Currency01);
			viewHoler.xhmc = (TextView) convertView
					.findViewById(R.id.calendar_tv_Content01);
			viewHoler.xcml = (TextView) convertView
					.findViewById(R.id.qianzhido);
			viewHoler.xcmc = (TextView) convertView.findViewById(R.id.yucedo);
			viewHoler.gongbu = (TextView) convertView
					.findViewById(R.id.gongbudo);
			viewHoler.rb = (RatingBar) convertView.findViewById(R.id.rb01);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		if (getItem(position) != null) {
			viewHoler.title.setText(getItem(position).getTime());
			viewHoler.xhml.setText(getItem(position).getCountry());
			viewHoler.xhmc.setText(getItem(position).getContent());
			viewHoler.xcml.setText(getItem(position).getBValue());
			viewHoler.xcmc.setText(getItem(position).getPredict());
			viewHoler.gongbu.setText(getItem(position).getPValue());
			// The indicator level becomes the star rating of the row.
			viewHoler.rb.setRating(getItem(position).getLevel());
		}

		return convertView;
	}

	/**
	 * Any non-null result replaces the whole Calendars; nothing is merged, and the new data is not
	 * written back to the cache file here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				if (msg.obj != null) {
					calendars = (Calendars) msg.obj;
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
							.show();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds "key=value&" pairs by index, e.g. "Date=...&EquipmentID=...&type=4&"; params must
	 * have at least as many entries as pairKeys. Credential, error, exception and IO failures are
	 * printed and return null, which the handler shows as a network toast.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetCalendarList(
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
	 * Runs the request off the UI thread and always posts a message, with a null obj when the
	 * request failed.
	 */
	class doGetCalendarListTask implements Runnable {
		int arg1;

		public doGetCalendarListTask(int arg1) {
			this.arg1 = arg1;
		}

		@Override
		public void run() {

			Message successMsg = handler.obtainMessage();

			successMsg.what = 0x1111;

			// The key order must match the value order: date, device id, then the fixed type "4".
			successMsg.obj = doGetCalendarList(new String[] { "Date",
					"EquipmentID", "type" }, Date,
					mFX168Application.getTelephonyDeviceId(), "4");
			System.out.println(mFX168Application.getTelephonyDeviceId());

			handler.sendMessage(successMsg);
		}
	}
}
