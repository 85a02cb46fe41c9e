/*
 * Shows lending-rate rows fetched from the app's FX168 service in a list whose rows cannot be
 * selected. BrushUpDate stores a type string and, when a connection is present, queues
 * doData_LendingBeanTask on TaskExecutor. That task builds a Type/EquipmentID query, calls
 * getFx168().doData_LendingBean, and posts the result to handler with what 4369. The handler
 * replaces datalengingbean and calls notifyDataSetChanged, after which getCount and getView read
 * every row out of that one bean. Because handler is created with the adapter, the bean swap and
 * refresh happen on the constructing thread's looper, not on the worker.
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
import com.pellato.types.Data_LendingBean;
import com.pellato.types.FX168Type;

import java.io.IOException;
import java.util.List;

public class Data_LendingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Current response. With the Context constructor it stays null until the first non-null fetch
	 * arrives, and getCount reports zero meanwhile.
	 */
	private Data_LendingBean datalengingbean;
	private NetworkUtils networkUtils;
	FX168Application mFX168Application;
	/**
	 * Type value saved by BrushUpDate and read later by the worker task, so the value in force
	 * when the task runs is the one sent.
	 */
	String types;

	/**
	 * Derives the network checker, the application object and the inflater from the context. The
	 * cast on getApplicationContext requires the app to run as FX168Application.
	 */
	public Data_LendingAdapter(Context context) {
		this.context = context;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Leaves context, inflater, networkUtils and the application unset; only handler is
	 * initialised, by its field initialiser.
	 */
	public Data_LendingAdapter() {
	}

	/**
	 * Takes its collaborators from the caller. The data list is accepted but not stored. Field
	 * initialisers run before this body, so the supplied handler replaces the one created at the
	 * field.
	 */
	public Data_LendingAdapter(LayoutInflater inflater, Context context,
			List<Data_LendingBean> data, FX168Application mFX168Application,
			NetworkUtils networkUtils, Data_LendingBean datalengingbean,
			Handler handler) {
		super();
		this.inflater = inflater;
		this.context = context;
		this.mFX168Application = mFX168Application;
		this.networkUtils = networkUtils;
		this.datalengingbean = datalengingbean;
		this.handler = handler;
	}

	/**
	 * The type is stored before the task is queued because the task reads the field when it runs.
	 * With no connection nothing is fetched and a long toast asks the user to check the network.
	 */
	public void BrushUpDate(String type) {
		types = type;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doData_LendingBeanTask());
			Log.e("maf", "--------");
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Returns false for every position, so no row can be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int arg0) {
		return false;
	}

	/**
	 * A non-null payload under the code the task sets replaces the bean and refreshes the list. A
	 * null payload, meaning the fetch returned nothing or failed, or any other what value, shows a
	 * toast instead.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					Log.e("maf", "--------0000");
					// The fetch is declared to return FX168Type, so this cast needs the service to
					// hand back a Data_LendingBean or it throws ClassCastException.
					datalengingbean = (Data_LendingBean) msg.obj;
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * The row count is the size of the bean's inner list; the bean's own getCount value is only
	 * logged.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (datalengingbean != null) {
			Log.e("我是getCount，快看我呀",
					new StringBuilder(String.valueOf(datalengingbean.getCount()))
							.append("---").toString());
			count = datalengingbean.getData_LendingBeans().size();
		}

		return count;
	}

	/**
	 * Returns the whole response for every position; getView indexes the inner list itself.
	 */
	@Override
	public Data_LendingBean getItem(int arg0) {

		return datalengingbean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled: a view is inflated and its seventeen TextViews cached as the tag only
	 * when convertView is null, otherwise the cached holder is reused. Each text then comes from
	 * element position of the inner list, e.g. position 2 shows the third entry's date, name and
	 * overnight-to-twelve-month values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholers viewholders = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.data_item_chaijie, null);
			viewholders = new Viewholers();
			viewholders.tv_Data = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_DATA);
			viewholders.tv_Name = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_name);
			viewholders.tv_Overnight = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_Overnight);
			viewholders.tv_OneWeek = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_oneweek);
			viewholders.tv_TwoWeek = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_towweek);
			viewholders.tv_OneMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_OneMonths);
			viewholders.tv_TwoMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_towMonths);
			viewholders.tv_ThreeMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_threeMonths);
			viewholders.tv_FourMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_fourMonths);
			viewholders.tv_FiveMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_fiveMonths);
			viewholders.tv_SixMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_sixMonths);
			viewholders.tv_SevenMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_sevenMonths);
			viewholders.tv_EightMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_eightMonths);
			viewholders.tv_NineMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_nineMonths);
			viewholders.tv_TenMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_tenMonths);
			viewholders.tv_ElevenMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_elevenMonths);
			viewholders.tv_TwelveMonths = (TextView) convertView
					.findViewById(R.id.tv_item_chaijie_twelveMonths);

			convertView.setTag(viewholders);
		} else {
			viewholders = (Viewholers) convertView.getTag();
		}
		if (getItem(position) != null) {
			// When this entry is null, the recycled row keeps whatever texts its previous binding
			// set.
			if (getItem(position).getData_LendingBeans().get(position) != null) {
				viewholders.tv_Data.setText(getItem(position)
						.getData_LendingBeans().get(position).getDate());
				viewholders.tv_Name.setText(getItem(position)
						.getData_LendingBeans().get(position).getName());
				viewholders.tv_Overnight.setText(getItem(position)
						.getData_LendingBeans().get(position).getOvernight());
				viewholders.tv_OneWeek.setText(getItem(position)
						.getData_LendingBeans().get(position).getOneWeek());
				viewholders.tv_TwoWeek.setText(getItem(position)
						.getData_LendingBeans().get(position).getTwoWeek());
				viewholders.tv_OneMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getOneMonths());
				viewholders.tv_TwoMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getTwoMonths());
				viewholders.tv_ThreeMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getThreeMonths());
				viewholders.tv_FourMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getFourMonths());
				viewholders.tv_FiveMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getFiveMonths());
				viewholders.tv_SixMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getSixMonths());
				viewholders.tv_SevenMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getSevenMonths());
				viewholders.tv_EightMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getEightMonths());
				viewholders.tv_NineMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getNineMonths());
				viewholders.tv_TenMonths.setText(getItem(position)
						.getData_LendingBeans().get(position).getTenMonths());
				viewholders.tv_ElevenMonths
						.setText(getItem(position).getData_LendingBeans()
								.get(position).getElevenMonths());
				viewholders.tv_TwelveMonths
						.setText(getItem(position).getData_LendingBeans()
								.get(position).getTwelveMonths());
			}
		}
		return convertView;
	}

	/**
	 * Caches the looked-up TextViews so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	public class Viewholers {
		private TextView tv_Data;
		private TextView tv_Name;
		private TextView tv_Overnight;
		private TextView tv_OneWeek;
		private TextView tv_TwoWeek;
		private TextView tv_OneMonths;
		private TextView tv_TwoMonths;
		private TextView tv_ThreeMonths;
		private TextView tv_FourMonths;
		private TextView tv_FiveMonths;
		private TextView tv_SixMonths;
		private TextView tv_SevenMonths;
		private TextView tv_EightMonths;
		private TextView tv_NineMonths;
		private TextView tv_TenMonths;
		private TextView tv_ElevenMonths;
		private TextView tv_TwelveMonths;

	}

	/**
	 * Runs off the caller's thread through TaskExecutor. It sends the message even when the fetch
	 * failed, with obj null, so the handler can tell the user.
	 */
	class doData_LendingBeanTask implements Runnable {

		@Override
		public void run() {
			final Message msg = handler.obtainMessage();
			msg.what = 4369;
			// Keys and values pair by index, giving Type=<types>&EquipmentID=<device id>&.
			msg.obj = doData_LendingBean(new String[] { "Type", "EquipmentID" },
					types, mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(msg);

		}

	}

	/**
	 * Pairs keys[i] with v[i] for each key, so v needs at least as many entries as keys. For keys
	 * {Type, EquipmentID} and values {a, b} the query is Type=a&EquipmentID=b&, ending with an
	 * ampersand. Values are appended as given.
	 */
	FX168Type doData_LendingBean(String[] keys, String... v) {

		// builds "key=value&" pairs for the request
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < keys.length; i++) {
			buf.append(keys[i]).append("=").append(v[i]).append("&");
		}
		try {
			Log.e("maf", "-------+++");
			return mFX168Application.getFx168().doData_LendingBean(
					buf.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each of the four caught failures is printed and falls through to here; the handler turns
		// this null into a toast.
		return null;

	}

}
