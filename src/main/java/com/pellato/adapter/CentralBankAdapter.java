/*
 * Shows a paged news list for one user channel and keeps its first page cached on disk. The
 * constructor fills the list from the cache file when one exists. Refresh and Add run a fetch on
 * TaskExecutor for page 1 or the next page. The worker posts the result to a Handler, which
 * replaces or extends newsList, tells the registered listener, and redraws. A fresh first page is
 * saved back to the cache file. PageNumber is shared by Add, BrushAdd and the handler, and is
 * rolled back whenever a load-more fails.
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

public class CentralBankAdapter extends BaseAdapter {

	private Context context;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	private int type;
	private NetworkUtils networkUtils;
	private File cachefile;
	private int InformationID;
	public ImageLoader imageLoader;
	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	private int PageNumber=1;
	private NewsList newsList;
	ArrayList <ChannelItem>userChannelList;
	private UpDateCompleteListenerc listener;
	
	public CentralBankAdapter(Context context,int InformationID) {
		this.context = context;
		this.InformationID=InformationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context
				.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context.getApplicationContext());
		// type is never assigned before this line, so it is 0 here. For example, InformationID 3
		// gives the cache file name "NL03".
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL" + type + InformationID);
		userChannelList = new ArrayList<ChannelItem>();
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();
		// An existing, non-empty cache file lets the list show its last saved page before any
		// network fetch.
		if (cachefile.exists() && cachefile.length()>0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}


	public UpDateCompleteListenerc getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(
			UpDateCompleteListenerc mUpDateCompleteListener) {
		this.listener = mUpDateCompleteListener;
	}

	public NewsList getNewsList() {
		return newsList;
	}
	public void setNewsList(NewsList newsList) {
		// Null or empty lists are ignored, so existing content is never cleared this way.
		if (newsList != null && newsList.getCount() != 0) {
			this.newsList = newsList;
			notifyDataSetChanged();
		}
}
	
	/**
	 * Only works once a list exists, because the handler appends into newsList. For example, page
	 * 1 becomes 2 here, and goes back to 1 if there is no network or the fetch returns null.
	 */
	public boolean Add(){
		if(newsList!=null){
			PageNumber=PageNumber+1;
			BrushAdd();
			return true;
		}
		return false;
	}
	
	/**
	 * Resets paging so that the next Add after this refresh asks for page 2.
	 */
	public void Refresh(){
		PageNumber=1;
		BrushUpDate();
	}
	
	
	/**
	 * 上拉加载
	 */
	private void BrushAdd() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			PageNumber=PageNumber-1;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 下拉刷新
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * arg1 tells the handler what to do with the result: 0 appends the page, 1 replaces the list.
	 */
	class doGetNewsListTask implements Runnable {
		int arg1;
		public doGetNewsListTask(int arg1) {
			this.arg1 = arg1;
		}
		@Override
		public void run() {
			// Runs on a TaskExecutor worker. The fetch result, or null on failure, is handed to
			// the handler in a message.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = arg1;
			successMsg.obj = doGetNewsList(new String[] { "Category","PageNumber" },
					getInformationListType(),PageNumber+"");
			handler.sendMessage(successMsg);
		}
	}
	@Override
	public int getCount() {
		
		return newsList!=null?newsList.getCount():0;
	}

	@Override
	public NewsListContent getItem(int position) {
		return newsList!=null&&position<newsList.getNewsListContents().size()?newsList.getNewsListContents().get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.p01_news_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.news_title = (JustifyTextView) convertView
					.findViewById(R.id.news_title);
			viewHolder.news_content = (JustifyTextView) convertView
					.findViewById(R.id.news_content);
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
			// Titles and content of 50 or more characters are cut to their first 50 characters
			// plus "...". A 60-character title shows 50 characters and the dots.
			if (getItem(position).getNewsTitle().length() < 50) {
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			} else {
				String news_title = getItem(position).getNewsTitle()
						.substring(0, 50);
				viewHolder.news_title.setText(news_title + "...");
			}
			if (getItem(position).getNewsContent().length() < 50) {
				viewHolder.news_content.setText(getItem(position)
						.getNewsContent());
			} else {
				String Content = getItem(position).getNewsContent().substring(
						0, 50);
				viewHolder.news_content.setText(Content + "...");
			}
			viewHolder.news_time.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());

			// 根据用户选择是否显示图片来判断设置imageview的visibility
			SharedPreferences settings = context.getSharedPreferences(
					"setting", Context.MODE_PRIVATE);// setting为文件名
			Map<String, ?> settingsMap = settings.getAll();
			// On Wi-Fi the thumbnail always loads. Otherwise the "wutu" key in the "setting"
			// preferences hides it whatever its value, and INVISIBLE keeps the row's layout space.
			if (isWifi(context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(), viewHolder.news_pic);
			} else {
				if (settingsMap.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(), viewHolder.news_pic);
				}
			}
			// A title is drawn in grey once a cached content file exists for that news id, and in
			// black otherwise.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(0xFF575757);
			}
		}
		return convertView;
	}

	/**
	 * 通过Category，PageNumber，获取NEWSLIST
	 * @param pairKeys
	 * @param pairValue
	 * @return
	 */
	FX168Type doGetNewsList(String[] pairKeys, String... pairValue) {
		// Builds the query by pairing keys with values by index, e.g. "Category=X&PageNumber=2&".
		// pairValue must have at least as many entries as pairKeys.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + pairValue[i] + "&");
		}
		// Any of the three failures is printed and turned into null, which the handler reports as
		// a network failure.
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

	/**
	 * A Handler built with no arguments runs handleMessage on the looper of the thread that
	 * created the adapter. So list changes and notifyDataSetChanged happen there, not on the
	 * worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:// 上拉加载
						NewsList newsListadd = (NewsList) msg.obj;
						
						
						// The listener gets the current list's fetch time when a list exists, else
						// the new page's, along with the new page's count.
						if (listener != null) {
							if (CentralBankAdapter.this.newsList != null)
								listener.Complete(CentralBankAdapter.this.newsList
										.getGetTime(), msg.arg1, newsListadd.getCount());
							else
								listener.Complete(newsListadd
										.getGetTime(), msg.arg1, newsListadd.getCount());
						}
						if (newsListadd.getNewsListContents() != null) {
							// Locks the current list, the same object a pending saveNewsListTask
							// locks, so an append cannot interleave with a cache write. The count
							// is summed, and getTime, minID and maxID come from the newest page.
							synchronized (CentralBankAdapter.this.newsList) {
							CentralBankAdapter.this.newsList
									.getNewsListContents().addAll(newsListadd.getNewsListContents());
							CentralBankAdapter.this.newsList.setCount(CentralBankAdapter.this.newsList.getCount()+newsListadd.getCount());
							CentralBankAdapter.this.newsList.setGetTime(newsListadd.getGetTime());
							CentralBankAdapter.this.newsList.setMinID(newsListadd.getMinID());
							CentralBankAdapter.this.newsList.setMaxID(newsListadd.getMaxID());
							}
						}
						if (CentralBankAdapter.this.newsList.getCount()>0)
							CentralBankAdapter.this.notifyDataSetChanged();
						break;
					case 1:
					
						NewsList mnewsList = (NewsList) msg.obj;
						if (listener != null) {
							if (CentralBankAdapter.this.newsList != null)
								listener.Complete(CentralBankAdapter.this.newsList
										.getGetTime(), msg.arg1, mnewsList.getCount());
							else
								listener.Complete(mnewsList
										.getGetTime(), msg.arg1, mnewsList.getCount());
						}
						// A refresh with zero items keeps the old list and skips the cache write.
						if (mnewsList.getCount() > 0) {
							CentralBankAdapter.this.newsList=mnewsList;
							CentralBankAdapter.this.notifyDataSetChanged();
							TaskExecutor.Execute(new saveNewsListTask(cachefile));
						}
						break;
					}
				} else {
					// Undoes Add's page increment so the next load-more asks for the same page
					// again.
					if (msg.arg1 == 0)
						PageNumber = PageNumber - 1;
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
							.show();
				}

				break;
			default:
				break;
			}
		};
	};

	// 数据加载完成后的回调
	public interface UpDateCompleteListenerc {
		/**
		 * time is a fetch time, type is 0 for load-more or 1 for refresh, and Total is the count
		 * in the fetched page.
		 */
		public void Complete(final String time , final int type,final int Total);
	} 

	class saveNewsListTask implements Runnable {

		File cachefile;
		/**
		 * Captured when the task is constructed, so it writes the list that was current at queue
		 * time even if newsList is replaced later.
		 */
		NewsList savedList = newsList;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// Saves the list that was held when the task was queued, under its lock so that
			// appends wait until the write ends.
			synchronized (savedList) {
				FileUtil.getInstance().savefile(cachefile, savedList);
			}
		}
	}

	/**
	 * 用来缓存列表项中的控件
	 */
	class ViewHolder {
		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_time;
		private TextView news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}

	/**
	 * 通过传入的ID来获得对应的资讯类型
	 * 
	 * @return
	 */
	String getInformationListType() {
		// InformationID is used as an index into the user's channel list, and that channel's nick
		// name becomes the Category value.
		return ""
				+ userChannelList.get(InformationID).getNickName();
	}

	/**
	 * 判断是否有对应资讯id的缓存内容
	 * 
	 * @param NewsID
	 * @return
	 */
	public boolean getNewsContentExists(String NewsID) {
		// Scans every file in the content cache directory for the name "NC" plus the id, so each
		// call costs one directory listing.
		if (mFX168Application.getCacheNCDir() != null
				&& mFX168Application.getCacheNCDir().exists()
				&& mFX168Application.getCacheNCDir().isDirectory()) {
			File[] files = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().equals("NC" + NewsID))
					return true;
			}
		}
		return false;
	}

	
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// True only when there is an active network and its type is Wi-Fi.
		if (activeNetInfo != null&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
