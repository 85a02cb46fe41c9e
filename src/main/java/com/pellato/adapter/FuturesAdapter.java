/*
 * Backs an Android list with the paged news of one user channel. The constructor loads a cached
 * list from disk, and Refresh or Add queue a fetch on the background executor. Each fetch posts
 * its result to the Handler, which on the thread that built the adapter replaces or extends the
 * shared newsList and redraws the rows. PageNumber is shared by the callers, the fetch task and
 * the Handler, so failed loads must roll it back. Only a successful refresh writes the list back
 * to the cache file.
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

public class FuturesAdapter extends BaseAdapter
{

	/**
	 * Null until the cache file or a first successful refresh supplies a list; getCount, getItem
	 * and Add all treat null as empty.
	 */
	private NewsList newsList;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;
	private UpDateCompleteListenerf listener;
	private FX168Application mFX168Application;
	private File cachefile;
	/**
	 * Never assigned, so it stays 0 and the cache name is "NL0" followed by the ID, e.g. "NL03"
	 * for ID 3.
	 */
	private int type;
	private Context context;
	private NetworkUtils networkUtils;
	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	/**
	 * One-based page sent to the server, so page 1 is the first page.
	 */
	private int PageNumber = 1;
	/**
	 * Index into userChannelList, not a server ID; it picks the channel whose nickname becomes the
	 * Category parameter.
	 */
	private int InformationID;
	ArrayList<ChannelItem> userChannelList;

	public FuturesAdapter(Context context, int InformationID)
	{
		this.context = context;
		this.InformationID = InformationID;

		networkUtils = new NetworkUtils(context);
		this.mFX168Application = (FX168Application) context
				.getApplicationContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL" + type
				+ InformationID);
		// 获取频道数据
        userChannelList=new ArrayList<ChannelItem>();
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();
		// An empty or missing cache leaves newsList null, so Add returns false until a refresh
		// succeeds.
		if (cachefile.exists() && cachefile.length() > 0)
		{
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}

	public static interface UpDateCompleteListenerf
	{
		/**
		 * NewsTime is the list's time before any merge, or the new page's time if there was no
		 * list yet; len is the number of items just fetched.
		 */
		void Complete(String NewsTime, int type, int len);
	}

	public void setUpDateCompleteListener(UpDateCompleteListenerf listener)
	{
		this.listener = listener;
	}

	public UpDateCompleteListenerf getUpDateCompleteListener()
	{
		return listener;
	}

	public NewsList getNewsList()
	{
		return newsList;
	}

	public void setNewsList(NewsList newsList)
	{
		// Null or empty lists are ignored, so a failed load never blanks rows already shown.
		if (newsList != null && newsList.getCount() != 0)
		{
			this.newsList = newsList;
			super.notifyDataSetChanged();
		}
	}

	public boolean Add()
	{
		boolean flag = false;
		if (newsList != null)
		{
			flag = true;
			// The page is raised before the fetch is queued; BrushAdd or the Handler lowers it
			// again if that load fails.
			PageNumber++;
			BrushAdd();
		}

		return flag;
	}

	public void Refresh()
	{
		// Resets paging so the next Add asks for page 2.
		PageNumber = 1;
		BrushUpDate();
	}

	// 上拉加载更多数据
	private void BrushAdd()
	{
		if (networkUtils.isConnectInternet())
		{
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else
		{
			// 网络没有打开
			PageNumber--;
			// Undoes the increment from Add, since no request was sent.
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 下拉刷新
	public void BrushUpDate()
	{
		// Public and leaves PageNumber alone, so calling it directly re-fetches the current page
		// rather than page 1.
		if (networkUtils.isConnectInternet())
		{
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else
		{
			// 网络没有打开
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (newsList != null)
		{
			// Uses the list's stored count, which can differ from the contents size; getItem
			// guards that gap by returning null.
			count = newsList.getCount();
		}
		return count;
	}

	@Override
	public NewsListContent getItem(int position)
	{
		NewsListContent news = null;
		// Positions past the contents return null, and getView then leaves the recycled row as it
		// was.
		if (newsList != null
				&& position < newsList.getNewsListContents().size())
		{
			news = newsList.getNewsListContents().get(position);
		}
		return news;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_reading;
		private TextView news_time;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder = null;

		// Views are inflated once and their children cached in the tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.p01_news_listview_item,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.news_title = (JustifyTextView) convertView
					.findViewById(R.id.news_title);
			mViewHolder.news_content = (JustifyTextView) convertView
					.findViewById(R.id.news_content);
			mViewHolder.news_time = (TextView) convertView
					.findViewById(R.id.news_time);
			mViewHolder.news_reading = (TextView) convertView
					.findViewById(R.id.news_reading);
			mViewHolder.news_pic = (ImageView) convertView
					.findViewById(R.id.news_pic);
			mViewHolder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(mViewHolder);
		} else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (getItem(position) != null)
		{
			// Text of 50 characters or more is cut to its first 50 plus "...", so a 60-character
			// title shows 53 characters.
			if (getItem(position).getNewsTitle().length() < 50)
			{
				mViewHolder.news_title
						.setText(getItem(position).getNewsTitle());
			} else
			{
				String s = getItem(position).getNewsTitle().substring(0, 50);
				mViewHolder.news_title.setText(s + "...");
			}
			if (getItem(position).getNewsContent().length() < 50)
			{
				mViewHolder.news_content.setText(getItem(position)
						.getNewsContent());
			} else
			{
				String s = getItem(position).getNewsContent().substring(0, 50);
				mViewHolder.news_content.setText(s + "...");
			}
			mViewHolder.news_time.setText(getItem(position).getNewsTime());
			mViewHolder.news_reading.setText(getItem(position).getClickNum());
			SharedPreferences settings = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			Map<String, ?> allSettings = settings.getAll();
			// On Wi-Fi thumbnails always load; otherwise any "wutu" key in the "setting"
			// preferences hides them whatever its value. INVISIBLE keeps the row height.
			if (isWifi(context))
			{
				mViewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(),
						mViewHolder.news_pic);
			} else
			{
				if (allSettings.containsKey("wutu"))
				{
					mViewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else
				{
					mViewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),
							mViewHolder.news_pic);
				}
			}
			// Black marks news whose content has not been cached yet; gray marks news already
			// opened and saved.
			if (getNewsContentExists(getItem(position).getNewsId()) == false)
			{
				mViewHolder.news_title.setTextColor(Color.BLACK);
			} else
			{
				mViewHolder.news_title.setTextColor(0xFF575757);
			}

		}

		return convertView;
	}

	// 获取新闻列表
	FX168Type doGetNewsList(String[] key, String... value)
	{
		FX168Type mFX168Type = null;
		StringBuffer StringBuffer = new StringBuffer();
		// key and value are paired by index, so value needs at least as many entries as key. Two
		// pairs give "Category=X&PageNumber=2&", ending with '&'.
		for (int i = 0; i < key.length; i++)
		{
			StringBuffer.append(key[i] + "=" + value[i] + "&");
		}

		try
		{
			mFX168Type = mFX168Application.getFx168().doGetNewsList(
					StringBuffer.toString());

		} catch (FX168Error e)
		{
			e.printStackTrace();
		} catch (FX168Exception e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// Any error is only printed and null is returned, which the Handler reports as a network
		// failure.
		return mFX168Type;
	}

	/**
	 * 获取handler新闻列表数据
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// 4369 is the only message code doGetNewsListTask sends.
				case 4369:
					// msg.arg1: 0 为加载更多，1 为刷新
					if (msg.obj != null)
					{
						switch (msg.arg1)
						{
							case 0:
								NewsList newsListadd = (NewsList) msg.obj;
								if (listener != null)
								{
									if (newsList != null)
									{
										listener.Complete(
												newsList.getGetTime(),
												msg.arg1, newsListadd.getCount());
									} else
									{
										listener.Complete(
												newsListadd.getGetTime(),
												msg.arg1, newsListadd.getCount());
									}
								}
								if (newsListadd.getNewsListContents() != null)
								{
									// The lock pairs with saveNewsListTask, so the cache write
									// does not serialize a half-merged list.
									synchronized (newsList)
									{
										newsList.getNewsListContents().addAll(
												newsListadd.getNewsListContents());
										// The counts are added rather than recounted, and the time
										// and ID bounds take the newest page's values.
										newsList.setCount(newsList.getCount()
												+ newsListadd.getCount());
										newsList.setGetTime(newsListadd.getGetTime());
										newsList.setMinID(newsListadd.getMinID());
										newsList.setMaxID(newsListadd.getMaxID());
									}
								}
								if (newsList.getCount() > 0)
								{
									FuturesAdapter.super.notifyDataSetChanged();
								}
								break;
							case 1:
								NewsList mnewsList = (NewsList) msg.obj;
								if (listener != null)
								{
									if (newsList != null)
									{
										listener.Complete(
												newsList.getGetTime(),
												msg.arg1, mnewsList.getCount());
									} else
									{
										listener.Complete(
												mnewsList.getGetTime(),
												msg.arg1, mnewsList.getCount());
									}
								}
								// An empty refresh keeps the old list and cache; a non-empty one
								// replaces both.
								if (mnewsList.getCount() > 0)
								{
									newsList = mnewsList;
									FuturesAdapter.super.notifyDataSetChanged();
									TaskExecutor
											.Execute(new saveNewsListTask(
													cachefile));
								}
								break;
							default:
								break;
						}
					} else
					{
						// Only an append can fail past page 1. For example, page 3 failing drops
						// back to 2, so the next Add retries page 3.
						if (msg.arg1 == 0 && PageNumber > 1)
						{
							PageNumber--;
						}
						Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
								Toast.LENGTH_LONG).show();
					}

					break;
			}
		}

	};

	class saveNewsListTask implements Runnable
	{
		File cachefile;

		public saveNewsListTask(File cachefile)
		{
			this.cachefile = cachefile;
		}

		@Override
		public void run()
		{
			// Reads the field when the task runs, so it saves whatever list is current then, not
			// necessarily the one that was queued.
			NewsList list = newsList;
			synchronized (list)
			{
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}

	/**
	 * 获取新闻列表数据类型
	 */
	String getInformationListType()
	{
		String getNewsListType = "";
		
		// Adding "" turns a null nickname into the text "null".
		getNewsListType = userChannelList.get(InformationID).getNickName() +"";
		return getNewsListType;
	}

	class doGetNewsListTask implements Runnable
	{
		int arg1;

		public doGetNewsListTask(int arg1)
		{
			this.arg1 = arg1;
		}

		@Override
		public void run()
		{
			// Runs on the executor thread; the message always goes out, and a null obj signals
			// failure.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = arg1;
			successMsg.obj = doGetNewsList(new String[]
			{ "Category", "PageNumber" }, getInformationListType(),
					PageNumber + "");

			handler.sendMessage(successMsg);
		}
	}

	public boolean getNewsContentExists(String NewsID)
	{
		boolean isNewsContentExists = false;
		if (mFX168Application.getCacheNCDir() != null
				&& mFX168Application.getCacheNCDir().exists()
				&& mFX168Application.getCacheNCDir().isDirectory())
		{
			// A linear scan for a file named "NC" plus the ID, made once per row drawn.
			File[] files = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				if (file.getName().equals("NC" + NewsID))
				{
					isNewsContentExists = true;
					break;
				}
			}
		}
		return isNewsContentExists;
	}

	private static boolean isWifi(Context mContext)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network as well as on mobile data.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return true;
		}
		return false;
	}
}
