/*
 * Shows economic calendar events for a date in a list view. At construction, calendars comes from
 * the caller or from a cache file named "Calendar" plus CalendarID in the application's calendar
 * cache directory. A BrushUpDate call queues a doGetCalendarListTask on TaskExecutor. The task
 * builds the query and calls the service on a worker thread, then posts the result to handler,
 * which replaces calendars and redraws the list. getCount trusts the count stored in the Calendars
 * object, and getView fills each row through getItem.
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
import com.pellato.interpolator.FileUtil;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.Calendars;
import com.pellato.types.EconomicEvent;
import com.pellato.types.FX168Type;

import java.io.File;
import java.io.IOException;

/**
 * Lists economic calendar events for a date; the data comes from a cached Calendars file or from a
 * network fetch.
 */
public class EventShowAdapter extends BaseAdapter {
	private Context context;
	private NetworkUtils networkUtils;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	private Calendars calendars;
	/**
	 * Picks the cache file name. Only the int constructor sets it; the other constructors keep the
	 * default 0.
	 */
	private int CalendarID;
	private File cachefile;
	/**
	 * Stays null until BrushUpDate(String) runs. String concatenation then puts the text "null"
	 * into the query's Date value.
	 */
	private String Date;
	int key;

	public EventShowAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		// CalendarID is still 0 here, so this constructor reads "Calendar0".
		cachefile = new File(mFX168Application.getcachecal(), "Calendar"
				+ CalendarID);
		// A missing or empty cache file leaves calendars null, so getCount returns 0 until a fetch
		// result arrives.
		if (cachefile.exists() && cachefile.length() > 0) {
			calendars = (Calendars) FileUtil.getInstance().readfile(cachefile);
		}
	}

	/**
	 * The Calendars passed in is stored before the cache check, and it is what the adapter shows.
	 */
	public EventShowAdapter(Context context, Calendars calendars) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		this.calendars = calendars;
		cachefile = new File(mFX168Application.getcachecal(), "Calendar"
				+ CalendarID);
		if (cachefile.exists() && cachefile.length() > 0) {
			calendars = (Calendars) FileUtil.getInstance().readfile(cachefile);
		}
	}

	/**
	 * Reads the cache file for the given id, so id 2 reads "Calendar2".
	 */
	public EventShowAdapter(Context context, int CalendarID) {
		this.context = context;
		this.CalendarID = CalendarID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		cachefile = new File(mFX168Application.getcachecal(), "Calendar"
				+ CalendarID);
		if (cachefile.exists() && cachefile.length() > 0) {
			calendars = (Calendars) FileUtil.getInstance().readfile(cachefile);
		}
	}

	/**
	 * Only this constructor sets key, and when context is null it leaves key at 0.
	 */
	public EventShowAdapter(Context context, Calendars calendars, int key) {
		// With a null context nothing is set up, and every field keeps its default.
		if (context == null) {
			Log.e("soar", "null==context");
		} else {
			this.context = context;
			this.calendars = calendars;
			// key is stored one higher than the value passed in, so 0 becomes 1.
			this.key = key + 1;
			System.out.println(calendars.getCJDSYGCount() + "key的值");
			networkUtils = new NetworkUtils(context);
			mFX168Application = (FX168Application) context
					.getApplicationContext();
			mInflater = LayoutInflater.from(context);
			cachefile = new File(mFX168Application.getcachecal(), "Calendar"
					+ CalendarID);
			if (cachefile.exists() && cachefile.length() > 0) {
				calendars = (Calendars) FileUtil.getInstance().readfile(
						cachefile);
			}
		}
	}

	public void BrushUpDate(String mDate) {
		// The date is remembered, so a later BrushUpDate() without arguments asks for the same
		// date again.
		Date = mDate;
		// When offline, no task is queued and only a toast is shown. Date has still been replaced,
		// so a later BrushUpDate() asks for this new date.
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(0));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Queues the same request as BrushUpDate(String) without touching Date, so it depends on an
	 * earlier dated call having set it.
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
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
		// The count comes from the server's reported count, not from the size of the event list.
		return (calendars != null ? calendars.getCJDSYGCount() : 0);
	}

	@Override
	public EconomicEvent getItem(int position) {
		// Bounds are checked against the reported count, not against the size of the event list.
		return (position < calendars.getCJDSYGCount()
				&& calendars.getCJDSYGs() != null ? calendars.getCJDSYGs().get(
				position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			// The row is inflated with no parent, and the holder is attached as the view's tag so
			// that recycled rows can reuse it.
			convertView = mInflater.inflate(R.layout.p04_4new_item, null);
			holder = new Viewholder();
			holder.biaoqian = (TextView) convertView
					.findViewById(R.id.biaoqian);
			holder.calendar_tv_Time = (TextView) convertView
					.findViewById(R.id.new_timedo);
			holder.calendar_tv_Currency = (TextView) convertView
					.findViewById(R.id.new_diqudo);
			holder.calendar_tv_Content = (TextView) convertView
					.findViewById(R.id.new_neirongdo);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		if (getItem(position) != null) {
			// Only the first row shows the biaoqian label.
			if (position == 0) {
				holder.biaoqian.setVisibility(View.VISIBLE);
			} else {
				holder.biaoqian.setVisibility(View.GONE);
			}
			holder.calendar_tv_Time.setText(getItem(position)
					.getFinancialDate());
			holder.calendar_tv_Currency.setText(getItem(position).getArea());
			holder.calendar_tv_Content.setText(getItem(position).getContent());
		}
		return convertView;
	}

	/**
	 * arg1 records which BrushUpDate overload queued the task: 0 for the dated one, 1 for the
	 * other.
	 */
	class doGetCalendarListTask implements Runnable {
		int arg1;

		public doGetCalendarListTask(int arg1) {
			this.arg1 = arg1;
		}

		@Override
		public void run() {
			// The message is taken from handler, so sendMessage delivers the result on the
			// handler's thread rather than on this worker thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			// The query has the form "Date=<date>&EquipmentID=<device id>&type=1&", and type is
			// always "1". A refresh without a date sends whatever Date currently holds.
			successMsg.obj = doGetCalendarList(new String[] { "Date",
					"EquipmentID", "type" },
					Date, mFX168Application.getTelephonyDeviceId(), "1");
			handler.sendMessage(successMsg);
		}

	}

	/**
	 * Runs on the worker thread. params must have at least as many entries as pairKeys, and each
	 * pair is written as "key=value&", keeping the trailing "&". Each of the four caught exception
	 * types is printed and turns into a null result, which the handler reports with a toast.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

		try {
			return mFX168Application.getFx168()
					.doGetCalendarList(sb.toString());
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
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so
	 * calendars is replaced and notifyDataSetChanged runs on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				// Both refresh modes are handled the same way: any non-null result replaces
				// calendars, even an empty one. Nothing is written back to the cache.
				if (msg.obj != null) {
					calendars = (Calendars) msg.obj;
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Holds the four views looked up once per inflated row, so getView can skip findViewById on
	 * recycled rows.
	 */
	class Viewholder {
		public TextView calendar_tv_Time, biaoqian;
		public TextView calendar_tv_Currency;
		public TextView calendar_tv_Content;
	}
}
