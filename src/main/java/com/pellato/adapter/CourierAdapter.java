/*
 * Backs a paged list view of news for one category, picked by the index InformationID into
 * FX168Setting.Categorys1, starting from a cached NewsList when one exists. Add moves PageNumber
 * forward and queues a doGetNewsListTask with flag 0 to append; Refresh goes back to page 1 and
 * queues flag 1 to replace. The task sends Category and PageNumber, then posts the result to
 * handler under code 4369. The handler merges or replaces newsList, reports through
 * UpDateCompleteListeners, redraws, and saves replacements to the cache file. When an append
 * request cannot be made or returns nothing, PageNumber is stepped back. The file also checks for
 * cached article content and converts full-width characters in titles.
 */
package com.pellato.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.FX168Setting;
import com.pellato.R;
import com.pellato.FX168Application;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.FileUtil;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.FX168Type;
import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;
import com.pellato.widget.JustifyTextView;

import java.io.File;
import java.io.IOException;

public class CourierAdapter extends BaseAdapter {

	private FX168Application mFX168Application;
	private LayoutInflater mInflater;

	private NetworkUtils networkUtils;
	private Context context;
	private NewsList newsList;
	private File cachefile;
	private UpDateCompleteListeners listener;

	private String NumberOfPerPage = "20";// 每页记录数
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	private int count = 0;
	/**
	 * Page last requested: starts at 1 and goes up before each append, and is stepped back when
	 * that append cannot be made or fails, so a retry asks for the same page.
	 */
	private int PageNumber = 1;// 页码

	/**
	 * Indicates the News Type
	 * 
	 * @see FX168Setting#Categorys1
	 */
	private int InformationID;

	public CourierAdapter(Context context, int InformationID) {
		this.context = context;
		this.InformationID = InformationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The cache file is named "NL" plus the category index, so each category keeps its own
		// saved list.
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL"
				+ InformationID);
		if (cachefile.exists() && cachefile.length() > 0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
		
		

	}

	public UpDateCompleteListeners getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListeners listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	public void setNewsList(NewsList newsList) {
		if (newsList != null && newsList.getCount() != 0) {
			this.newsList = newsList;
			notifyDataSetChanged();
		}
	}

	/**
	 * No cap on requests here; returns true whenever a list exists, even if BrushAdd then finds no
	 * network.
	 */
	public boolean Add() {
		if (newsList != null) {
			PageNumber++;
			BrushAdd();

			count++;
			return true;
		}

		return false;
	}

	public void Refresh() {
		PageNumber = 1;
		BrushUpDate();
	}

	private void BrushAdd() {

		if (!networkUtils.isConnectInternet()) {
			// Undoes the increment made in Add, because no request is sent.
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		}
	}

	public void BrushUpDate() {

		if (!networkUtils.isConnectInternet()) {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		}
	}

	/** 通知更新完成接口 */
	public interface UpDateCompleteListeners {
		/**
		 * 通知更新完成接口
		 * 
		 * @param time
		 * @param flag
		 * @param Count
		 *            ：本次获取的数据数量
		 */
		public void Complete(String time, int flag, int Count);
	}

	@Override
	public int getCount() {
		// Uses the list's count field; getItem returns null for positions beyond the contents
		// list, and getView then skips binding.
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		return (newsList != null && position < newsList.getNewsListContents()
				.size()) ? newsList.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.p01_courier_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.news_title = (JustifyTextView) convertView
					.findViewById(R.id.courier_title);
			viewHolder.news_time = (TextView) convertView
					.findViewById(R.id.courier_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) != null) {
			// Titles pass through ToDBC, so full-width letters, digits and spaces are shown as
			// their ASCII forms.
			viewHolder.news_title.setText(ToDBC(getItem(position)
					.getNewsTitle()));
			viewHolder.news_time.setText(getItem(position).getNewsTime());
		}
		return convertView;
	}

	class ViewHolder {
		private JustifyTextView news_title;
		private TextView news_time;
	}

	FX168Type doGetNewsList(String[] pairKeys, String... params) {

		StringBuffer sb = new StringBuffer();
		// Builds the query by index, for example "Category=<value>&PageNumber=2&", with a trailing
		// "&".
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
		}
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
		// Errors are printed and become null, which the handler treats as a failed fetch.
		return null;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369: // news list fetch finished
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:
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
						if (newsListadd.getNewsListContents() != null) {
							// Appends the batch and takes its fetch time and ID range, locking the
							// same object that saveNewsListTask locks while writing.
							synchronized (newsList) {
							newsList.getNewsListContents().addAll(
									newsListadd.getNewsListContents());
							newsList.setCount(newsList.getCount()
									+ newsListadd.getCount());
							newsList.setGetTime(newsListadd.getGetTime());
							newsList.setMinID(newsListadd.getMinID());
							newsList.setMaxID(newsListadd.getMaxID());
							}
						}
						// Tests the merged count rather than the batch count, so a non-empty list
						// is redrawn even after an empty page.
						if (newsList.getCount() > 0) {
							notifyDataSetChanged();
						}
						break;
					case 1:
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
						// A refresh with no items leaves the shown list and the cache unchanged;
						// only the listener hears of it, with a count of 0.
						if (mnewsList.getCount() > 0) {
							newsList = mnewsList;
							notifyDataSetChanged();

							TaskExecutor
									.Execute(new saveNewsListTask(cachefile));
						}

						break;
					}
				} else {
					// Only appends roll back: if Add raised PageNumber from 2 to 3 and the fetch
					// fails, it returns to 2, and the next Add asks for page 3 again.
					if (msg.arg1 == 0) {
						PageNumber--;
					}
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
		}
	};

	class doGetNewsListTask implements Runnable {
		int flag;

		public doGetNewsListTask(int flag) {
			this.flag = flag;
		}

		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = flag;
			// PageNumber is read when the task runs, on the executor thread, not when it is
			// queued.
			successMsg.obj = doGetNewsList(new String[] { "Category",
					"PageNumber" }, getInformationListType(), PageNumber + "");
			handler.sendMessage(successMsg);

		}
	}

	class saveNewsListTask implements Runnable {
		File cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// The field is copied before locking, so the object locked is the one saved.
			NewsList list = newsList;
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}

	String getInformationListType() {
		// InformationID must be a valid index into Categorys1, or Java throws
		// ArrayIndexOutOfBoundsException.
		return "" + FX168Setting.Categorys1[InformationID];
	}

	public boolean getNewsContentExists(String NewsID) {
		// Scans the content cache directory for a file named "NC" plus the id; a null, missing or
		// non-directory folder gives false.
		if (mFX168Application.getCacheNCDir() != null&& mFX168Application.getCacheNCDir().exists()&& mFX168Application.getCacheNCDir().isDirectory()) {
			File[] item = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < item.length; i++) {
				if(item[i].getName().equals("NC"+NewsID)){
					return true;
				}
			}
		}
		return false;
	}
	
    /**
     * 全角转半角
     * @param input 任意字符串
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                    if (c[i] == 12288) { // 全角空格
                            c[i] = (char) 32;
                            continue;
                    }
                    if (c[i] > 65280 && c[i] < 65375) { // 其他全角字符unicode编码从65281~65374 ；而对应的非全角字符unicode编码从33~126
                            // Subtracting 65248 maps a full-width character to its ASCII form, for
                            // example full-width 'A' at 65313 becomes 65, plain 'A'; the range
                            // bounds are exclusive.
                            c[i] = (char) (c[i] - 65248);
                    }
            }
            return new String(c);
    }

}
