/*
 * Feeds a list view with one channel's news, first from a cache file read in the constructor and
 * then from pages fetched over the network. Refresh and Add set the page counter and hand a
 * doGetNewsListTask to TaskExecutor. That task builds a query string and fetches a NewsList off
 * the calling thread, then posts it to the handler. The handler appends the page (arg1 0) or
 * replaces the list and saves it to the cache file (arg1 1). The page counter and newsList are
 * shared by callers, the worker task and the handler. getView fills recycled rows, trimming text
 * and picking the image visibility and title color from the network type and cached files.
 */
package com.pellato.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.bean.ChannelItem;
import com.pellato.bean.ChannelManage;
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
import java.util.ArrayList;
import java.util.Map;

public class StockMarketAdapter extends BaseAdapter {
	/**
	 * Called by the handler once per fetched page, before the page is merged into the list.
	 */
	private UpDateCompleteListenersm listener;
	private Context context;
	/**
	 * Index into userChannelList whose nickname becomes the Category request parameter; it is also
	 * part of the cache file name.
	 */
	private int InformationID;
	/**
	 * Only read here and never assigned, so it stays 0; with InformationID 3 the cache file is
	 * named "NL03".
	 */
	private int type;
	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	/**
	 * 1-based page to request: Add increments it, Refresh resets it to 1, and a failed or offline
	 * append rolls it back.
	 */
	private int PageNumber = 1;
	private FX168Application mFX168Application;
	private NetworkUtils networkUtils;
	private NewsList newsList;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;
	private File cachefile;
	ArrayList<ChannelItem> userChannelList;

	public interface UpDateCompleteListenersm {
		/**
		 * Time is the held list's fetch time when a list exists, else the new page's; arg1 is 0
		 * for append, 1 for refresh; Total is the new page's count.
		 */
		public void Complete(String Time, int arg1, int Total);
	}

	public UpDateCompleteListenersm getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListenersm listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null or empty lists are ignored so the current rows stay on screen.
	 */
	public void setNewsList(NewsList newsList) {
		if (newsList != null && newsList.getCount() != 0) {
			this.newsList = newsList;
			this.notifyDataSetChanged();
		}
	}

	public StockMarketAdapter(Context context, int InformationID) {
		super();
		this.context = context;
		this.InformationID = InformationID;
		this.networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
		cachefile = new File(this.mFX168Application.getCacheNLDir(), "NL"
				+ type + InformationID);
		userChannelList = new ArrayList<ChannelItem>();
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp()
				.getSQLHelper()).getUserChannel();
		// An empty or absent cache leaves newsList null, so getCount returns 0 and Add refuses to
		// page until a refresh succeeds.
		if (cachefile.exists() && cachefile.length() > 0) {

			this.newsList = (NewsList) FileUtil.getInstance()
					.readfile(cachefile);

		}
	}

	/**
	 * Returns false without requesting anything while no list is held.
	 */
	public boolean Add() {
		if (newsList != null) {
			PageNumber++;
			BrushAdd();
			return true;
		} else {
			return false;
		}
	}

	public void Refresh() {
		PageNumber = 1;
		BrushUpDate();
	}

	/**
	 * When offline, the increment from Add is undone so the next Add asks for the same page again.
	 */
	private void BrushAdd() {
		if (this.networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void BrushUpDate() {
		if (this.networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created without a looper argument, so it binds to the thread that builds the adapter; list
	 * changes and listener calls run there, not on the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 4369: {
				// A null result means doGetNewsList caught an error, so this is the failure path.
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0: {
						NewsList newsListadd = (NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, newsListadd.getCount());
							} else {
								listener.Complete(newsListadd.getGetTime(),
										msg.arg1, newsListadd.getCount());
							}
						}
						// Locks the same list object a pending saveNewsListTask holds while
						// writing, so a page is not merged mid-save.
						synchronized (newsList) {
						if (newsListadd.getNewsListContents() != null) {
							newsList.getNewsListContents().addAll(
									newsListadd.getNewsListContents());
							// Count is kept as the sum of page counts, e.g. 20 + 20 = 40, and
							// getCount reports this rather than the contents size.
							newsList.setCount(newsList.getCount()
									+ newsListadd.getCount());
							newsList.setGetTime(newsListadd.getGetTime());
							newsList.setMinID(newsListadd.getMinID());
							newsList.setMaxID(newsListadd.getMaxID());
						}
						}
						if (newsList.getCount() > 0) {
							notifyDataSetChanged();
						}
						break;
					}
					case 1: {
						NewsList mnewsList = (NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
							} else {
								listener.Complete(mnewsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
							}
						}
						// An empty refreshed page keeps the old list and skips the cache save.
						if (mnewsList.getCount() > 0) {
							newsList = mnewsList;
							notifyDataSetChanged();
							// The save runs later on a worker and writes this list, holding its
							// lock while writing.
							TaskExecutor.Execute(new saveNewsListTask(cachefile));
						}
						break;
					}
					}
				} else {
					// Only append mode rolls the page back; refresh stays on page 1.
					if (msg.arg1 == 0) {
						PageNumber--;
					}
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			}
		}
	};

	@Override
	public int getCount() {
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		// Positions past the held contents yield null, and getView then returns the row unchanged.
		return newsList != null
				&& position < newsList.getNewsListContents().size() ? newsList
				.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 判断当前的行是否存在，如果不存在则新建一个
		if (converView == null) {
			// 根据行的模板，实例出新的对象
			converView = mInflater.inflate(R.layout.p01_news_listview_item,
					null);
			// 通过临时变量来传递对象数值
			viewHolder = new ViewHolder();
			viewHolder.news_title = (JustifyTextView) converView
					.findViewById(R.id.news_title);
			viewHolder.news_content = (JustifyTextView) converView
					.findViewById(R.id.news_content);
			viewHolder.news_time = (TextView) converView
					.findViewById(R.id.news_time);
			viewHolder.news_reading = (TextView) converView
					.findViewById(R.id.news_reading);
			viewHolder.news_pic = (ImageView) converView
					.findViewById(R.id.news_pic);
			viewHolder.item_layout = (LinearLayout) converView
					.findViewById(R.id.item_layout);
			// 将对象存入行的tag中
			converView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		if (getItem(position) != null) {
			// Titles of 50 or more characters are cut to the first 50 plus "..."; a 60-character
			// title shows 50, a 49-character one shows whole.
			if (getItem(position).getNewsTitle().length() < 50) {
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			} else {
				String s = getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(s + "...");
			}
			if (getItem(position).getNewsContent().length() < 50) {
				viewHolder.news_content.setText(getItem(position)
						.getNewsContent());
			} else {

				String s = getItem(position).getNewsContent()
						.substring(0, 50);
				viewHolder.news_content.setText(s + "...");
			}
			viewHolder.news_time.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());
			// 非wifi下，若设置中含有wutu则不显示图片
			SharedPreferences settings = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			Map<String, ?> settingValues = settings.getAll();
			// On wifi the thumbnail always loads; otherwise any "wutu" setting key, whatever its
			// value, hides it as INVISIBLE, which keeps its layout space.
			if (isWifi(context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(),
						viewHolder.news_pic);
			} else {
				if (settingValues.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),
							viewHolder.news_pic);
				}

			}

			// Titles are black until an "NC" plus id file exists in the content cache directory,
			// then grey.
			if (getNewsContentExists(getItem(position).getNewsId()) == false) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(0xff575757);
			}
		}
		return converView;
	}

	FX168Type doGetNewsList(String[] pairKeys, String... params) {

		// Keys and values pair by index, giving e.g. "Category=name&PageNumber=2&" with a trailing
		// ampersand; params needs at least as many entries as pairKeys.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		// Each caught error is printed and null is returned, which the handler treats as a failed
		// load.
		try {
			return mFX168Application.getFx168().doGetNewsList(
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

	String getInformationListType() {

		// InformationID must be a valid index into userChannelList; this runs on the worker
		// thread.
		return "" + userChannelList.get(InformationID).getNickName();

	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private JustifyTextView news_title, news_content;
		private TextView news_time, news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}

	/**
	 * Runnable run by TaskExecutor; arg1 (0 append, 1 refresh) travels in the message to select
	 * the handler branch.
	 */
	class doGetNewsListTask implements Runnable {
		int arg1;

		public doGetNewsListTask(int arg1) {
			super();
			this.arg1 = arg1;
		}

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = this.arg1;
			// PageNumber is read when the task runs, not when it is queued, so a later Add or
			// Refresh changes which page is requested.
			successMsg.obj = doGetNewsList(new String[] { "Category",
					"PageNumber" }, getInformationListType(), PageNumber + "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Captures newsList when constructed, so a later refresh that replaces the list does not
	 * change what this task writes.
	 */
	class saveNewsListTask implements Runnable {
		File cachefile;
		NewsList list;

		public saveNewsListTask(File file) {
			cachefile = file;
			list = newsList;
		}

		@Override
		public void run() {
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}

	/**
	 * Lists the whole content cache directory on each call, which is once per filled row in
	 * getView.
	 */
	public boolean getNewsContentExists(String NewsID) {
		if (this.mFX168Application.getCacheNCDir() != null
				&& this.mFX168Application.getCacheNCDir().exists()
				&& this.mFX168Application.getCacheNCDir().isDirectory()) {
			File[] item = this.mFX168Application.getCacheNCDir().listFiles();

			for (int i = 0; i < item.length; i++) {
				if (item[i].getName().equals("NC" + NewsID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断wifi是否连接上
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network counts as not wifi, so thumbnails then depend on the "wutu" setting.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
