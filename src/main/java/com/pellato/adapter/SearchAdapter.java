/*
 * Shows a list of search entries as rows with a name and a checkbox, and fetches that list in the
 * background. BrushUpDate queues a doGetCalendarListTask, which builds a query string, calls the
 * application's service object and posts the result to the adapter's own handler; that handler
 * swaps in the new list and calls notifyDataSetChanged. Each getView call records the row's
 * selected flag and code id in two static arrays shared by every instance, then posts both arrays
 * to SearchActivity.handler1. An int selection command set through setPendingSelection is applied
 * on each bind, before the checkbox is drawn.
 */
package com.pellato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.activity.SearchActivity;
import com.pellato.FX168Application;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.FX168Type;
import com.pellato.types.SearchContent;
import com.pellato.types.SearchList;

import java.io.File;
import java.io.IOException;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	private SearchList searchlist;
	private NetworkUtils networkUtils;
	private LayoutInflater mInflater;
	/**
	 * Static, so every instance shares these two arrays; getCount reallocates them when the list
	 * or its size changes, and getView fills them row by row.
	 */
	public static int[] selectedFlags;
	public static String[] id;
	private int bankID;
	private FX168Application mFX168Application;
	/**
	 * The list the static arrays were last sized for, compared by reference in getCount, so a new
	 * SearchList object of the same size still gets fresh arrays.
	 */
	private SearchList sizedFor;
	
	private File cachefile;
	String userID;
	String key;
	String Currency;
	private String Date;
	Boolean isabc = false;

	public SearchAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
	}

	public SearchAdapter(Context context, int bankID) {
		this.context = context;
		this.bankID = bankID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * With a null context only the error is logged: the list, inflater and network helper stay
	 * null. The int argument is not stored.
	 */
	public SearchAdapter(Context context, SearchList searchlist, int key) {
		if (context == null) {
			Log.e("soar", "null==context");
		} else {
			this.context = context;
			this.searchlist = searchlist;
			networkUtils = new NetworkUtils(context);
			mFX168Application = (FX168Application) context
					.getApplicationContext();
			mInflater = LayoutInflater.from(context);
		}

	}

	/**
	 * Encodes one selection change: a positive n marks item n-1 selected, a negative -n clears
	 * item n-1, and zero changes nothing. For example, 3 sets item 2's flag to 1, and -3 sets it
	 * to 0.
	 */
	int pendingSelection;

	public int getPendingSelection() {
		return this.pendingSelection;
	}

	public void setPendingSelection(int pendingSelection) {
		this.pendingSelection = pendingSelection;
		// Redraws the visible rows so getView applies the new command.
		this.notifyDataSetChanged();
	}

	public int[] getSelectedFlags() {
		return selectedFlags;
	}

	public void setSelectedFlags(int[] selectedFlags) {
		SearchAdapter.selectedFlags = selectedFlags;
	}

	/**
	 * 刷新
	 */
	public void BrushUpDate(String userID, String key) {
		// Stored for the task, which reads them on its own thread when it builds the query.
		this.userID = userID;
		this.key = key;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(0));
			System.out.println("asfasfasfasdasfasf");
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reuses the userID and key from the last two-argument call; if none was made, both are null
	 * and reach the query as the text "null".
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public SearchList getBankinfos() {
		return searchlist;
	}

	public void setBankinfos(SearchList searchlist) {
		this.searchlist = searchlist;
	}

	@Override
	public int getCount() {
		if (searchlist != null && searchlist.getSearchs() != null) {
			// Fresh zero-filled arrays whenever the list or its size changes, so entries from an
			// earlier list never outlive a refresh.
			if (selectedFlags == null || id == null || sizedFor != searchlist || selectedFlags.length != searchlist.getCount()
					|| id.length != searchlist.getCount()) {
				selectedFlags = new int[searchlist.getCount()];
				id = new String[searchlist.getCount()];
				sizedFor = searchlist;
			}
			return searchlist.getCount();
		} else {
			return 0;
		}
	}

	@Override
	public SearchContent getItem(int position) {
		// Returns null past the end of the list, which getView uses to skip the row.
		if (searchlist == null || position >= searchlist.getSearchs().size()) {
			return null;
		}
		return searchlist.getSearchs().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when there is no recycled one; the holder kept in the tag saves
		// repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.homesetitem, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) != null) {
			// Each bind writes this row's slot and then posts the whole arrays, so the activity
			// sees every row drawn since the list or its size last changed.
			selectedFlags[position] = getItem(position).getSeleted();
			setSelectedFlags(selectedFlags);
			id[position] = searchlist.getSearchs().get(position).getCodeID();
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putIntArray("a", selectedFlags);
			bundle.putStringArray("ForeignID", id);
			// The activity's handler reads the arrays under the keys "a" and "ForeignID", with
			// what set to 0.
			message.what = 0;
			message.setData(bundle);
			SearchActivity.handler1.sendMessage(message);
			holder.tv.setText(getItem(position).getName());
			System.out.println(getPendingSelection());
			// Applied on every bind, so the change stays in force until setPendingSelection is called again.
			if (getPendingSelection() > 0)
				getItem(getPendingSelection() - 1).setSeleted(1);
			if (getPendingSelection() < 0)
				getItem(-getPendingSelection() - 1).setSeleted(0);
			// The checkbox follows the item's flag after the pending command has run.
			if (getItem(position).getSeleted() == 0) {
				holder.cb.setChecked(false);
			} else {
				holder.cb.setChecked(true);
			}

		}

		return convertView;
	}

	/**
	 * 获取结果
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	FX168Type doGetCalendarList(String[] key, String... value) {
		// Joins each key with the value at the same index, each pair ending in '&'. For example,
		// the task's call yields "userid=u&key=k&Count=20&clienttype=1&". value needs at least as
		// many entries as key. Any of the four caught exceptions is printed and null is returned,
		// which the handler turns into a toast.
		FX168Type bankdetails = null;
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < key.length; i++) {
			sb.append(key[i] + "=" + value[i] + "&");
		}
		try {
			bankdetails = mFX168Application.getFx168().doGetSearchList(sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bankdetails;
	}

	/**
	 * 查询任务
	 */
	class doGetCalendarListTask implements Runnable {
		int type;

		public doGetCalendarListTask(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Obtained from the adapter's handler, so sendMessage delivers it to handleMessage on
			// that handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			
			successMsg.obj = doGetCalendarList(
					new String[] { "userid", "key", "Count", "clienttype" },
					userID, key, "20", "1");
			System.out.println(mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(successMsg);

		}
	}

	/**
	 * 主线程控制UI
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					System.out.println("asfasfasfasdasfasf2222");
					// A new list object makes getCount reallocate both static arrays, zero-filled.
					searchlist = (SearchList) msg.obj;
					setBankinfos(searchlist);
					notifyDataSetChanged();
				} else {

					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/**
	 * Caches the row's views in the row's tag.
	 */
	class ViewHolder {
		public TextView tv = null;
		public CheckBox cb = null;
	}

}
