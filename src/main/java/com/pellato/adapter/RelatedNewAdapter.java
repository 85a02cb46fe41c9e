/*
 * Loads news related to a search key in the background and shows each item's title and time as a
 * row. BrushUpDate(String) stores the key and queues doGetCalendarListTask on TaskExecutor. The
 * task builds a query string, calls the related-news request and posts the result, or null on
 * failure, to handler with code 4369. The handler runs on the thread that created the adapter,
 * where it swaps in the new list and notifies the view, or shows a toast. The no-argument
 * BrushUpDate reuses the stored Key, so it belongs after a keyed call; before that Key is null and
 * is appended to the query as the text "null".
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
import com.pellato.types.FX168Type;
import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;

import java.io.IOException;

/**
 * Loads related news for a search key. Each successful load replaces the whole list.
 */
public class RelatedNewAdapter extends BaseAdapter {
	/**
	 * Holds the two text views of a row so a recycled row skips findViewById.
	 */
	class ViewHoler {
         public TextView title;
         public TextView time;
	}

	private FX168Application mFX168Application;
	private NetworkUtils networkUtils;
	private LayoutInflater mInflater;
	private Context context;
	private NewsList News;
	private String Key;

	/**
	 * News stays null here, so getCount() returns 0 until the first successful load.
	 */
	public RelatedNewAdapter(Context context) {
		super();
		this.context = context;
		this.networkUtils = new NetworkUtils(context);
		this.mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = LayoutInflater.from(context);
	}

	public RelatedNewAdapter(Context context, NewsList News) {
		super();
		// With a null context nothing is set, so this adapter cannot load or inflate rows.
		if (context == null) {
			Log.e("soar", "null==context");
		} else {
			this.context = context;
			this.News = News;
			this.networkUtils = new NetworkUtils(context);
			this.mFX168Application = (FX168Application) context
					.getApplicationContext();
			this.mInflater = LayoutInflater.from(context);
		}
	}
	
	/**
	 * bankID is not stored, so this sets the same fields as the one-argument constructor.
	 */
	public RelatedNewAdapter(Context context, int bankID) {
		super();
		this.context = context;
		this.networkUtils = new NetworkUtils(context);
		this.mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the key so the no-argument BrushUpDate() repeats the same search.
	 */
	public void BrushUpDate(String Key) {
		this.Key = Key;
		if (networkUtils.isConnectInternet()) {
			// The flag only lives in the task; run() does not copy it into the message.
			TaskExecutor.Execute(new doGetCalendarListTask(0));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络",Toast.LENGTH_LONG).show();
		}
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络",Toast.LENGTH_SHORT).show();
		}
	}

	public NewsList getNews() {
		return News;
	}

	public void setNews(NewsList news) {
		this.News = news;
	}

	@Override
	public int getCount() {
		// The count comes from the NewsList itself, not from the size of its content list.
		return News != null ? News.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		return News != null && position < News.getNewsListContents().size() ? News.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHoler holder;
		if (convertView == null) {
			holder = new ViewHoler();
			// Inflating with a null parent means the row root's layout parameters from the XML are
			// not applied against the list.
			convertView = mInflater.inflate(R.layout.p04_2calendarsideitem, null);
			holder.title = (TextView) convertView.findViewById(R.id.calzixunneirong);
			holder.time = (TextView) convertView.findViewById(R.id.calzixunshijian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) (convertView.getTag());
		}
		// Relies on News.getCount() not exceeding the content list size, because getItem returns
		// null past the end.
		holder.title.setText(getItem(position).getNewsTitle());
		holder.time.setText(getItem(position).getNewsTime());
		return convertView;
	}

	class doGetCalendarListTask implements Runnable {

		int flag;

		public doGetCalendarListTask(int flag) {
			this.flag = flag;
		}

		@Override
		public void run() {

			// The message is taken from the pool with handler as its target, so sendMessage
			// delivers it to handleMessage on the handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			// Gives "EquipmentID=<device
			// id>&EquipmentType=2&NumberOfPerPage=3&key=<Key>&ClientType=1&". The values must stay
			// in the same order as the keys.
			successMsg.obj = doGetCalendarList(
					new String[] { "EquipmentID","EquipmentType", "NumberOfPerPage", "key","ClientType" },
					 mFX168Application.getTelephonyDeviceId(),"2","3",Key,"1");
			System.out.println(mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(successMsg);
		}

	}

	/**
	 * Request failures are logged and turned into null, which the handler shows as a toast.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {

		StringBuffer sb = new StringBuffer();
		// params[i] is read for each key, so fewer params than keys throws
		// ArrayIndexOutOfBoundsException. It is not caught here, so run() ends before sendMessage
		// and the handler gets nothing.
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
		}
		try {
			// The handler casts this result to NewsList, so the request has to return that type
			// for a non-null result.
			return mFX168Application.getFx168().doGetRelatedNewsList(sb.toString());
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
	 * A Handler built without a Looper argument binds to the creating thread's looper, so the
	 * adapter must be constructed on a thread that has one, such as the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					// Replaces the list instead of appending to it. The task flag is not read
					// here.
					News = (NewsList) msg.obj;
					notifyDataSetChanged();
				} else {
					// A null result covers every caught request failure, so one message covers
					// them all.
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}

	};
}
