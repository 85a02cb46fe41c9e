/*
 * Shows a paged list of news items and loads more pages from the FX168 service. Loads run on
 * TaskExecutor as doGetNewsListTask. Each task reads the channel category and PageNumber when it
 * runs and posts the NewsList it gets back to the adapter's Handler. For a load-more request (arg1
 * 0) the handler appends the new items. For a pull-down refresh (arg1 1) it replaces the list and
 * saves it to a cache file through saveNewsListTask. The constructor reloads that file, so a saved
 * list shows before the first fetch. After each fetched result the listener gets the fetch time,
 * the request kind and the item count.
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

public class ViewpointAdapter extends BaseAdapter{
	private NewsList newsList;

	private Context context;
	private FX168Application mFX168Application;

	private NetworkUtils networkUtils;

	private int type;
	// 当前新闻列表id
	private int InformationID;
	/**
	 * Per-channel cache file for the list. A refresh writes it, and the constructor reads it back.
	 */
	private File cachefile;
	public ImageLoader imageLoader;
	private LayoutInflater mInflater;
	private String NumberOfPerPage = "20"; //每页所现实新闻条数
	private String UpDownFlag = ""; //上下拉刷新标记
	private String LastNewsTimeID = "";//每页最后一条新闻条数
	private int count = 0;
	/**
	 * Add and BrushAdd change this before a load-more task runs, and the handler undoes the change
	 * when a page fails. The task reads the value on a worker thread, at the moment it runs.
	 */
	private int PageNumber = 1; // 当前页面数
	ArrayList<ChannelItem> userChannelList;

	/**
	 * Handler() with no arguments binds to the Looper of the thread that builds the adapter.
	 * Results posted from the worker tasks are therefore applied on that thread, where
	 * notifyDataSetChanged and Toast can run.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				// A null obj means doGetNewsList caught an exception and returned null.
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:// 上拉
						NewsList newsListadd = (NewsList) msg.obj;
						// If a list is already shown, the listener gets that list's earlier fetch
						// time, not the new one. The count passed is always the new batch's count.
						if (listener != null) {
							if (ViewpointAdapter.this.newsList != null)
								listener.Complete(ViewpointAdapter.this.newsList
										.getGetTime(), msg.arg1,
										newsListadd.getCount());
							else
								listener.Complete(newsListadd.getGetTime(),
										msg.arg1, newsListadd.getCount());
						}
						if (newsListadd.getNewsListContents() != null) {//把上拉加载的内容追加到List末尾
							// Locks the same object saveNewsListTask locks, so an append and a
							// cache write of that list do not run at the same time.
							synchronized (ViewpointAdapter.this.newsList) {
							ViewpointAdapter.this.newsList.getNewsListContents()
							.addAll(newsListadd.getNewsListContents());
							// The count grows by the batch size, e.g. 20 shown plus 20 loaded
							// gives 40. getCount returns this value.
							ViewpointAdapter.this.newsList
									.setCount(newsListadd.getCount()
											+ ViewpointAdapter.this.newsList
													.getCount());
							ViewpointAdapter.this.newsList.setGetTime(newsListadd.getGetTime());
							ViewpointAdapter.this.newsList.setMinID(newsListadd.getMinID());
							ViewpointAdapter.this.newsList.setMaxID(newsListadd.getMaxID());
							}
						}
						if (ViewpointAdapter.this.newsList.getCount() > 0) {
							ViewpointAdapter.this.notifyDataSetChanged();
						}
						break;

					case 1:// 下拉
						// 下拉刷新数据
						NewsList mnewsList = (NewsList) msg.obj;

						if (listener != null) {
							if (ViewpointAdapter.this.newsList != null)
								listener.Complete(ViewpointAdapter.this.newsList
										.getGetTime(), msg.arg1, mnewsList
										.getCount());
							else
								listener.Complete(mnewsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
						}
						// An empty refresh result keeps the current list, and nothing is written
						// to the cache.
						if (mnewsList.getCount() > 0) {
							ViewpointAdapter.this.newsList = mnewsList;

							ViewpointAdapter.this.notifyDataSetChanged();

							// Only the refresh path saves to disk. Appended pages are not saved,
							// so a reload from the cache shows the last refreshed page only.
							TaskExecutor.Execute(new saveNewsListTask(cachefile));
						}
						break;
					}
				} else{
					// Undoes the increment made by Add. For example, if loading page 3 fails,
					// PageNumber goes back to 2, and the next Add asks for page 3 again. Page 1 is
					// never decremented.
					if (msg.arg1 == 0 && PageNumber > 1)
						PageNumber--;
					Toast.makeText(context, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u5440\uff0c\u7a0d\u5019\u518d\u8bd5\u5427\uff01", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
	};

	public ViewpointAdapter(Context context,
			int InformationID) {

		this.context = context;
		this.InformationID = InformationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
		// type is never assigned in this class, so it stays 0. The file name is "NL", then 0, then
		// the id; id 3 gives "NL03".
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL" + type
				+ InformationID);
		userChannelList = new ArrayList<ChannelItem>();

		// The channel list is loaded once here. getInformationListType later indexes it by
		// InformationID.
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				FX168Application.getApp().getSQLHelper()).getUserChannel();

		// An empty or missing cache file leaves newsList null. getCount then returns 0, and Add
		// does nothing until a list has been set.
		if (cachefile.exists() && cachefile.length() > 0) {
			this.newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}

	}

	private UpDateCompleteListenerv listener;

	public interface UpDateCompleteListenerv {
		public void Complete(String getTime, int type, int count);
	}

	public UpDateCompleteListenerv getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(
			UpDateCompleteListenerv mlistener) {
		this.listener = mlistener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	public void setNewsList(NewsList newsList) {
		// Null or empty lists are ignored, so an empty result can't blank a list already on
		// screen.
		if(newsList != null && newsList.getCount() != 0){
		this.newsList = newsList;
		notifyDataSetChanged();
		}
	}

	/**
	 * Returns false and does nothing when no list has been loaded yet. Otherwise it moves to the
	 * next page before the task runs, so the task requests that page.
	 */
	public boolean Add() {
		boolean isuse = false;
		if(newsList != null){
			PageNumber++;
			BrushAdd();
			count++;
			isuse = true;
		}
		return isuse;
	}

	/**
	 * Resets paging, so the replaced list starts again at page 1.
	 */
	public void Refresh(){
		PageNumber = 1;
		BrushUpDate();
	}

	private void BrushAdd() {
			if(networkUtils.isConnectInternet())
			TaskExecutor.Execute(new doGetNewsListTask(0));
			else {
			// With no connection no task runs, so the page increment from Add is undone at once.
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
			.show();
			}
	}

	public void BrushUpDate() {
			if(networkUtils.isConnectInternet())
				TaskExecutor.Execute(new doGetNewsListTask(1));
				else Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public int getCount() {
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		// Checks the position against the real contents size as well, because the stored count can
		// differ from it. getView skips items that come back null.
		return (newsList != null && position < newsList.getNewsListContents()
				.size()) ? newsList.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {

		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_time;
		private TextView news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.p01_news_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.news_title = (JustifyTextView) convertView.findViewById(R.id.news_title);
			viewHolder.news_content = (JustifyTextView) convertView.findViewById(R.id.news_content);
			viewHolder.news_time = (TextView) convertView
					.findViewById(R.id.news_time);
			viewHolder.news_reading = (TextView) convertView
					.findViewById(R.id.news_reading);
			viewHolder.news_pic = (ImageView) convertView
			.findViewById(R.id.news_pic);
			viewHolder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) != null) {
			// Titles and summaries of 50 characters or more are cut to their first 50 characters
			// plus "..." (a 60-character title shows 50 characters and "..."). Shorter text is
			// shown as it is.
			if(getItem(position).getNewsTitle().length()<50){
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			}else{
				String reportTextTemp=getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(reportTextTemp+"...");
			}

			if(getItem(position).getNewsContent().length()<50){
				viewHolder.news_content.setText(getItem(position).getNewsContent());
			}else{
				String reportTextTemp=getItem(position).getNewsContent().substring(0, 50);
				viewHolder.news_content.setText(reportTextTemp+"...");
			}

			viewHolder.news_time
					.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());
			// Reads all "setting" preferences for each row. Only the presence of the "wutu" key
			// matters, not its value.
			SharedPreferences settings = context
					.getSharedPreferences("setting", Context.MODE_PRIVATE);
			Map<String, ?> allSettings = settings.getAll();
			// On Wi-Fi the thumbnail always loads. On other networks it is hidden when "wutu" is
			// set.
			if (isWifi(this.context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(),
						viewHolder.news_pic);
			} else {
				if (allSettings.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),
							viewHolder.news_pic);
				}
			}

			// Items whose content is already cached are drawn in gray and the others in black.
			// This marks news that has been opened before.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(0xff575757);
			}
		}
		return convertView;
	}

	/**
	 * Builds "key=value&" pairs in order, e.g. "Category=X&PageNumber=2&", with a trailing '&'.
	 * params needs at least as many entries as pairKeys.
	 */
	FX168Type doGetNewsList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		// Every listed exception is only printed, and the method returns null. The handler treats
		// null as a failed load.
		try {
			return mFX168Application.getFx168().doGetNewsList(sb.toString());
		} catch (FX168Error e) {

			e.printStackTrace();
		} catch (FX168Exception e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;
	}

	class saveNewsListTask implements Runnable {
		File cachefile;

		public saveNewsListTask(File cachefile) {
			super();
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// Takes the list at the moment the task runs. A refresh that swaps newsList later
			// doesn't change which object is locked and written.
			NewsList current = newsList;
			synchronized (current) {
				FileUtil.getInstance().savefile(cachefile, current);
			}

		}

	}

	class doGetNewsListTask implements Runnable {
		int requestType;

		public doGetNewsListTask(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void run() {

			// Sends the result to the handler so the UI work runs on the handler's thread, not on
			// the executor thread.
			Message mMessage = handler.obtainMessage();
			mMessage.what = 0x1111;
			mMessage.arg1 = requestType;
			mMessage.obj = doGetNewsList(
					new String[] { "Category","PageNumber" },
					getInformationListType(), PageNumber+"");
			
			handler.sendMessage(mMessage);
		}
	}

	String getInformationListType() {
		StringBuilder sb = new StringBuilder();

		// InformationID is used as an index into the user's channel list. The channel's nickname
		// becomes the Category parameter.
		sb.append(userChannelList.get(InformationID).getNickName());

		return sb.toString() + "";
	}
	
	
//    判断该新闻是否存在

				public boolean getNewsContentExists(String NewsID) {
					boolean isExists = false;
					if (mFX168Application.getCacheNCDir() != null
							&& mFX168Application.getCacheNCDir().exists()
							&& mFX168Application.getCacheNCDir().isDirectory()) {
						// Scans the whole cache directory for a file named "NC" plus the news id.
						// getView calls this for each row it draws.
						File[] item = mFX168Application.getCacheNCDir()
								.listFiles();
						for (int i = 0; i < item.length; i++) {
							if (item[i].getName().equals("NC" + NewsID)) {
								isExists = true;
								break;
							}
						}
					}
					return isExists;
			}
		/**
		 * True only when there is an active network and its type is Wi-Fi.
		 */
		private static boolean isWifi(Context mContext) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
			return false;
		}

}
