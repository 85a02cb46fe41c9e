/*
 * Backs a list view of the comments on the news item held in CommentsActivity.newsListContent,
 * starting from a CommList read from that item's cache file when one exists. Refresh and Add check
 * connectivity and queue a doGetCommContentTask on TaskExecutor with flag 1 (replace) or 0
 * (append). The task builds a query string, fetches through the application's client and posts the
 * result to the adapter's handler under code 4369, with the flag in arg1. The handler merges or
 * replaces commList, reports through UpDateCompleteListener and redraws; after a replace it writes
 * the list back to the cache file with saveNewsListTask.
 */
package com.pellato.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.activity.CommentsActivity;
import com.pellato.FX168Application;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.FileUtil;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.CommList;
import com.pellato.types.CommListContent;
import com.pellato.types.FX168Type;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class CommtentsAdapter extends BaseAdapter {

	private FX168Application mFX168Application;
	private LayoutInflater mInflater;

	private NetworkUtils networkUtils;
	private Context context;
	private CommList commList;
	private File cachefile;
	private UpDateCompleteListener listener;

	/**
	 * topnum, siteid and callbackparam are sent as query values by doGetCommContentTask;
	 * callbackparam goes out empty.
	 */
	private String topnum="10";// 取几条数据
	private String siteid="6";// 站点ID
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	private String callbackparam = "";
	/**
	 * Number of load-more requests made since the last Refresh; Add refuses once it reaches 3.
	 */
	private int count = 0;

	public CommtentsAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cache name is "NL" plus the current news id, so each news item gets its own file,
		// and CommentsActivity.newsListContent must already be set when the adapter is built. A
		// missing or empty file leaves commList null, so getCount returns 0 until the first fetch
		// arrives.
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL" + CommentsActivity.newsListContent.getNewsId());
		if (cachefile.exists() && cachefile.length() > 0) {
			commList = (CommList) FileUtil.getInstance().readfile(cachefile);
		}

	}

	public UpDateCompleteListener getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListener listener) {
		this.listener = listener;
	}

	public CommList getNewsList() {
		return commList;
	}

	/**
	 * Null or zero-count lists are ignored, so an empty response cannot clear what is shown
	 * through this setter.
	 */
	public void setCommList(CommList commList) {
		if (commList != null && commList.getCount() != 0) {
			this.commList = commList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns true only when a list exists and fewer than 3 requests have been made; the counter
	 * still rises when BrushAdd finds no network. For example, after Refresh the first three calls
	 * return true and the fourth returns false.
	 */
	public boolean Add() {
		if (commList != null) {

				// Reads the timestamp of the last loaded comment, using getCount()-1 as its index.
				LastNewsTimeID = commList.getCommListContent()
						.get(commList.getCount() - 1).getPingluntime();
				UpDownFlag = "2";
				// at most three load-more requests until the next refresh
				if (count < 3) {
					BrushAdd();
					count++;
					return true;
				}

		}

		return false;
	}
	/**
	 * Clears the paging state, including the load-more counter, before asking for a full reload.
	 */
	public void Refresh() {
		LastNewsTimeID = "";
		UpDownFlag = "";
		count = 0;
		BrushUpDate();
	}

	private void BrushAdd() {

		if (!networkUtils.isConnectInternet()) {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Flag 0 tells the handler to append the batch; the connectivity check runs on the
			// calling thread, so no task is queued when offline.
			TaskExecutor.Execute(new doGetCommContentTask(0));
		}

	}
	public void BrushUpDate() {

		if (!networkUtils.isConnectInternet()) {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			TaskExecutor.Execute(new doGetCommContentTask(1));
		}
	}



	@Override
	public int getCount() {
		// Counts the items actually in the content list, not the CommList's own count field.
		return commList != null ? commList.getCommListContent().size() : 0;
	}

	@Override
	public CommListContent getItem(int position) {
		// Out-of-range positions give null, which getView checks before binding.
		return (commList != null && position < commList.getCommListContent()
				.size()) ? commList.getCommListContent().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.p01_comments_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.comm_name = (TextView) convertView
					.findViewById(R.id.comm_name);
			viewHolder.comm_time = (TextView) convertView
					.findViewById(R.id.comm_time);
			viewHolder.comm_content = (TextView) convertView
					.findViewById(R.id.comm_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) != null) {
			viewHolder.comm_name.setText(getItem(position).getLoginid());
			viewHolder.comm_time.setText(getItem(position).getPingluntime());
			String text;
			// Content under 30 characters is shown whole; otherwise the first 30 are kept and
			// "..." is added, so a 45-character comment shows 30 characters and the ellipsis, and
			// one of exactly 30 also gets the ellipsis.
			if (getItem(position).getContentSafe().length() < 30) {
				viewHolder.comm_content.setText(getItem(position)
						.getContentSafe());
			}else{
				text = getItem(position).getContentSafe().substring(0, 30);
				viewHolder.comm_content.setText(text+"...");
			}

			// Every bound row posts a message with what 0 and bundle key "aa" to the static
			// CommentsActivity.handler2, which must exist before the list is drawn.
			Message msg = new Message();
			Bundle bundele = new Bundle();
			bundele.putInt("aa", 1);
			msg.what = 0;
			msg.setData(bundele);
			CommentsActivity.handler2.sendMessage(msg);
			

		}
		return convertView;
	}

	class ViewHolder {
		private TextView comm_time;
		private TextView comm_name;
		private TextView comm_content;
	}

	FX168Type doGetCommContent(String[] pairKeys, String... params) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			// Pairs keys with values by index as "key=value&", for example
			// "topnum=10&siteid=6&...", with a trailing "&"; params needs at least as many entries
			// as pairKeys.
			sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
		}
		try {
			return mFX168Application.getFx168().doGetCommContent(
					sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any of the three caught failures is printed and turned into null, which the handler
		// reports with a toast instead of updating the list.
		return null;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369: // comment fetch finished
				if (msg.obj != null) {
					// arg1 carries the flag the task was built with: 0 appends and 1 replaces.
					switch (msg.arg1) {
					case 0:
						CommList commListtadd = (CommList) msg.obj;
						if (listener != null) {
							// The listener gets the existing list's fetch time when there is one,
							// otherwise the new batch's time, and always the new batch's count.
							if (commList != null) {
								listener.Complete(commList.getGetTime(),
										msg.arg1, commListtadd.getCount());
							} else {
								listener.Complete(commListtadd.getGetTime(),
										msg.arg1, commListtadd.getCount());

							}
						}

						if (commListtadd.getCommListContent() != null) {
							// Appends the new items, adds the counts, and takes the fetch time and
							// ID range from the new batch, locking the same object that
							// saveNewsListTask locks while writing.
							synchronized (commList) {
							commList.getCommListContent().addAll(
									commListtadd.getCommListContent());
							commList.setCount(commList.getCount()
									+ commListtadd.getCount());
							commList.setGetTime(commListtadd.getGetTime());
							commList.setMinID(commListtadd.getMinID());
							commList.setMaxID(commListtadd.getMaxID());
							}
						}
						if (commListtadd.getCount() > 0) {
							notifyDataSetChanged();
						}
						break;
					case 1:
						System.out.println("arg1------");
						CommList mcommListtadd = (CommList) msg.obj;
						setCommList(mcommListtadd);
						if (listener != null) {
							if (commList != null) {
								listener.Complete(commList.getGetTime(),
										msg.arg1, mcommListtadd.getCount());
							} else {
								listener.Complete(mcommListtadd.getGetTime(),
										msg.arg1, mcommListtadd.getCount());

							}
						}
						// After setCommList, the response is also assigned directly, so on a
						// refresh the shown and cached list is always the new one, even when it
						// has no items.
						commList = mcommListtadd;
						notifyDataSetChanged();
						TaskExecutor.Execute(new saveNewsListTask(cachefile));
						break;
					}
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
		}
	};

	class doGetCommContentTask implements Runnable {
		int flag;

		public doGetCommContentTask(int flag) {
			this.flag = flag;
		}

		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = flag;
			
			// Runs on a TaskExecutor thread; channelid is fixed and docid is the current news id,
			// and the message comes from handler, so the result reaches handleMessage above.
			successMsg.obj = doGetCommContent(new String[] { "topnum",
					"siteid", "channelid", "docid", "callbackparam" }, topnum, siteid,
					"1407", CommentsActivity.newsListContent.getNewsId(), callbackparam);
			handler.sendMessage(successMsg);
		}
	}



	public interface UpDateCompleteListener {
		/**
		 * time is a fetch time, flag is 0 for append or 1 for refresh, and Count is the size of
		 * the batch just fetched.
		 */
		public void Complete(String time, int flag, int Count);
	}

	class saveNewsListTask implements Runnable {
		File cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// The field is copied first, so the object locked is the one written, even if commList
			// is replaced meanwhile.
			CommList list = commList;
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}




}
