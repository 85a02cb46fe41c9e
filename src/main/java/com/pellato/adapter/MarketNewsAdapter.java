/*
 * Shows news headlines for a search key, one title and time per row, starting from a cached copy
 * read at construction. Refresh clears the paging cursor and BrushUpDate fetches the first page;
 * Add takes the last row's time as cursor and fetches the following page. Each fetch runs
 * doGetNewsListTask on TaskExecutor, which snapshots cursor, flag and key when constructed, and
 * posts the response to handler, which replaces newsList on the main thread. getNewsContentExists
 * separately checks the content cache directory for a stored article.
 */
package com.pellato.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.FileUtil;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.tool.ImageLoader;
import com.pellato.types.FX168Type;
import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;
import com.pellato.widget.JustifyTextView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Adapter for a short news list; paging state, namely the cursor and the direction flag, is held
 * in fields and read when the background task is created.
 */
public class MarketNewsAdapter extends BaseAdapter  {

	/**
	 * Page size sent with every request.
	 */
	private String NumberOfPerPage = "3";
	/**
	 * Direction flag: empty for a first page, "2" after Add.
	 */
	private String UpDownFlag = "";
	/**
	 * Time of the last shown row, sent as paging cursor; empty for a first page.
	 */
	private String LastNewsTimeID = "";
	private String title;

	private Context context;
	private LayoutInflater mInflater;

	private NewsList newsList;

	private NetworkUtils networkUtils;

	public ImageLoader imageLoader;

	private FX168Application mFX168Application;

	private File cachefile;
	
	public MarketNewsAdapter(Context context, String title) {
		this.context = context;
		this.title = title;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
		// A non-empty cache file is read into newsList before any fetch, so cached rows show until
		// a response arrives.
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL"
				+ "asd");
		if (cachefile.exists() && cachefile.length() > 0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}

	public UpDateCompleteListener getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListener listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null or empty lists are ignored, keeping what is already shown.
	 */
	public void setNewsList(NewsList newsList) {
		if (newsList != null && newsList.getCount() != 0) {
			
				this.newsList = newsList;
				notifyDataSetChanged();
		}
	}

	/**
	 * Returns false without a request when nothing is shown, since there is no last row to page
	 * from; with three rows, the third row's time becomes the cursor.
	 */
	public boolean Add() {
		if (newsList != null && newsList.getCount() > 0) {
			LastNewsTimeID = this.newsList.getNewsListContents()
					.get(newsList.getCount() - 1).getNewsTime();
			UpDownFlag = "2";
			BrushAdd();
			return true;
		}
		return false;
	}

	/**
	 * Clears the cursor and flag so the next request asks for the newest page.
	 */
	public void Refresh() {
		LastNewsTimeID = "";
		UpDownFlag = "";
		BrushUpDate(title);
	}

	public interface UpDateCompleteListener {
		public void Complete(String key, int newsListItem, int LengthWeight);
	}

	private UpDateCompleteListener listener;

	private void BrushAdd() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Also stores title, so later Refresh and Add calls use this key.
	 */
	public void BrushUpDate(String title) {
		this.title = title;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * mode is 1 for BrushUpDate and 0 for BrushAdd and travels in arg1. The final fields copy the
	 * adapter's paging fields when the task is created, so changing them afterwards leaves a
	 * queued task unaffected.
	 */
	class doGetNewsListTask implements Runnable {

		int mode = 0;
		final String lastNewsTimeID = LastNewsTimeID;
		final String upDownFlag = UpDownFlag;
		final String key = title;

		public doGetNewsListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {

			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = mode;
			// Cursor and key are URL-encoded with the platform default charset before joining; the
			// other values go in unchanged.
			successMsg.obj = doGetRelatedNewsList(new String[] { "EquipmentID",
					"EquipmentType", "NumberOfPerPage",
					"LastNewsTimeID",
					"UpDownFlag",
					"key", "ClientType",
					"AccountFlag",
					"IsShowClickNum",
					"IsInterception",
					"IsThumbnails" }, mFX168Application
					.getTelephonyDeviceId(), // EquipmentID
					"2", // EquipmentType
					NumberOfPerPage, // NumberOfPerPage
					URLEncoder.encode(lastNewsTimeID), // LastNewsTimeID
					upDownFlag, // UpDownFlag
					URLEncoder.encode(key), // key
					"1", // ClientType
					"1", // AccountFlag
					"1", // IsShowClickNum
					"0", // IsInterception
					"1" // IsThumbnails
					);

			handler.sendMessage(successMsg);

		}

	}

	/**
	 * Writes newsList as it is when the task runs, not when it was created, to the given file.
	 */
	class saveNewsListTask implements Runnable {

		File cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			FileUtil.getInstance().savefile(cachefile, newsList);
		}

	}

	/**
	 * Bound to the constructing thread's looper; only what 4369 is handled, and a response
	 * replaces the whole list rather than appending to it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					newsList = (NewsList) msg.obj;
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};

	@Override
	public int getCount() {
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		// Returns null past the end instead of throwing, which getView checks before filling a
		// row.
		return newsList != null && position < newsList.getCount() ? newsList
				.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private JustifyTextView news_title;
		private TextView news_time;
		private LinearLayout item_layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.p01_marketnews_listview_item, null);
			viewHolder = new ViewHolder();

			viewHolder.news_title = (JustifyTextView) convertView
					.findViewById(R.id.news_title);
			viewHolder.news_time = (TextView) convertView
					.findViewById(R.id.news_time);
			viewHolder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (getItem(position) != null) {
			viewHolder.news_title.setText(getItem(position).getNewsTitle());
			viewHolder.news_time.setText(getItem(position).getNewsTime());
		}

		return convertView;
	}

	// doGetRelatedNewsList

	FX168Type doGetRelatedNewsList(String[] pairKeys, String... pairValues) {
		// Builds the "k=v&" query by position with a trailing "&"; each caught exception is
		// printed and null returned, which handler turns into a toast.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + pairValues[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetRelatedNewsList(
					sb.toString());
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
	 * True only if the content cache directory exists and holds a file named "NC" followed by
	 * NewsID; the check scans the directory listing.
	 */
	public boolean getNewsContentExists(String NewsID) {
		if (mFX168Application.getCacheNCDir() != null
				&& mFX168Application.getCacheNCDir().exists()
				&& mFX168Application.getCacheNCDir().isDirectory()) {
			File[] item = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < item.length; i++) {
				if (item[i].getName().equals("NC" + NewsID)) {
					return true;
				}
			}
		}
		return false;
	}

}
