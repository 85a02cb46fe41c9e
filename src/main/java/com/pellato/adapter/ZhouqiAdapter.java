/*
 * Fetches a short series of readings for a code and shows them in two ways: as list rows of time
 * and value, and as a line chart on a FoldLine. BrushUpDate checks the connection and starts
 * doGetCalendarListTask on TaskExecutor. The task queries the service with the device id, the
 * current Code and a count of 12, then posts the Zhouqis result to the Handler. The handler stores
 * the result, refreshes the list and calls InitChartView. InitChartView skips entries marked 持平,
 * pads the value range and builds seven y labels and one x label per point.
 */
package com.pellato.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.pellato.charts.entity.LineEntity;
import com.pellato.error.FX168CredentialsException;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.types.FX168Type;
import com.pellato.types.Zhouqi;
import com.pellato.types.Zhouqis;
import com.pellato.view.FoldLine;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZhouqiAdapter extends BaseAdapter {
	private Context context;
	private Zhouqis banks;

	private LayoutInflater mInflater;

	private int bankID;

	private FX168Application mFX168Application;
	private NetworkUtils networkUtils;

	int key;

	/**
	 * Created on the thread that builds the adapter, so the chart and list updates run there. A
	 * null result gives a Toast, and the current data is kept.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				if (msg.obj != null) {
					banks = (Zhouqis) msg.obj;

					notifyDataSetChanged();
					setBanks(banks);
					InitChartView(ETF_chart, banks);

				} else {
					Toast.makeText(context, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u5440\uff0c\u7a0d\u5019\u518d\u8bd5\u5427\uff01", Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
		};
	};

	private String Code;

	public ZhouqiAdapter(Context context, int bankID) {
		this.context = context;
		this.bankID = bankID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();

		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The only constructor that sets ETF_chart. The handler draws on that view after each
	 * successful fetch.
	 */
	public ZhouqiAdapter(Context context, FoldLine ETF_chart) {
		super();
		this.context = context;
		this.ETF_chart = ETF_chart;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();

		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the code first, because the task reads Code when it runs.
	 */
	public void BrushUpDate(String Code) {
		this.Code = Code;
		if(networkUtils.isConnectInternet())
		TaskExecutor.Execute(new doGetCalendarListTask(0));
		else Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
		.show();
	}

	/**
	 * Reuses the last Code given to BrushUpDate(String). The request type is stored in the task
	 * but not put into the message, so the handler treats both kinds the same.
	 */
	public void BrushUpDate() {
		if(networkUtils.isConnectInternet())
		TaskExecutor.Execute(new doGetCalendarListTask(1));
		else Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
		.show();
	}

	/**
	 * When context is null, only an error is logged. All fields stay unset, including the inflater
	 * getView needs. key is stored one higher than the argument.
	 */
	public ZhouqiAdapter(Context context, Zhouqis banks, int key) {
		super();
		if (context == null)
			Log.e("soar", "null==" + "context");
		else {
			this.context = context;
			this.banks = banks;
			this.key = key + 1;
			System.out.println(banks.getCount() + "key的值");
			networkUtils = new NetworkUtils(context);
			mFX168Application = (FX168Application) context.getApplicationContext();

			mInflater = LayoutInflater.from(context);
		}
	}

	public Zhouqis getBanks() {
		return banks;
	}

	public void setBanks(Zhouqis banks) {
		this.banks = banks;
	}

	@Override
	public int getCount() {
		return banks != null ? banks.getCount() : 0;
	}

	@Override
	public Zhouqi getItem(int position) {
		Zhouqi bank = null;
		// Returns null when the position is at or past the count or the list is missing. getView
		// uses the result without a null check.
		if (position < banks.getCount() && banks.getZhouqis() != null) {
			System.out.println(banks.getZhouqis().get(position).getTime()
					+ "yyyyyyyyy");
			bank = banks.getZhouqis().get(position);
		} else {
			System.out.println("null");
			bank = null;
		}
		return bank;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHoler {
		public TextView time;
		public TextView value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if (convertView == null) {
			holder = new ViewHoler();
			convertView = mInflater.inflate(R.layout.p04_2calzhouqi,
					null);
			holder.time = (TextView) convertView.findViewById(R.id.zhouqitv);
			holder.value = (TextView) convertView.findViewById(R.id.gongbutv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		holder.time.setText(getItem(position).getTime());
		holder.value.setText("" + getItem(position).getPValue());
		return convertView;
	}

	/**
	 * Joins keys and values into "k=v&" pairs, e.g. "EquipmentID=...&code=...&Count=12&". Any
	 * listed exception is printed, and the method returns null.
	 */
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetZhouqiList(sb.toString());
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

	class doGetCalendarListTask implements Runnable {
		int requestType;

		public doGetCalendarListTask(int requestType) {
			super();
			this.requestType = requestType;
		}

		@Override
		public void run() {
			System.out.println("22222" + Code);
			Message mMessage = handler.obtainMessage();
			mMessage.what = 0x1111;
			// The request always asks for 12 entries for the current Code.
			mMessage.obj = doGetCalendarList(new String[] { "EquipmentID",
					"code", "Count" }, mFX168Application.getTelephonyDeviceId(), Code,
					"12");
			System.out.println(mFX168Application.getTelephonyDeviceId());
			handler.sendMessage(mMessage);
		}
	}

	private FoldLine ETF_chart;

	/**
	 * Builds one black line and the axis labels from result. Then it sets the scale, colors and
	 * display flags on the given chart.
	 */
	void InitChartView(FoldLine ETF_chart, Zhouqis result) {
		List<LineEntity> chartViewLine = new ArrayList<LineEntity>();
		LineEntity averasgerates = new LineEntity();
		averasgerates.setLineColor(Color.BLACK);

		List<Float> averasgerate = new ArrayList<Float>();
		{
			// Walks from the last entry to the first, so the chart's left-to-right order is the
			// reverse of the list order. PValues containing 持平 are skipped. The other values are
			// parsed with Float.valueOf, which throws on text that is not a number.
			for (int i = result.getCount() - 1; i >= 0; i--) {
				if (!result.getZhouqis().get(i).getPValue().contains("持平"))
					averasgerate.add(Float.valueOf(result.getZhouqis().get(i)
							.getPValue()));
			}
		}

		averasgerates.setLineData(averasgerate);
		chartViewLine.add(averasgerates);

		// With no plottable values the chart is left unchanged, even though the line list was
		// already built.
		if (averasgerate.isEmpty())
			return;
		float maxHeight = Collections.max(averasgerate);

		float minHeight = Collections.min(averasgerate);

		// Pads the range by 10%. The lower padding uses the already raised max. For max 10 and min
		// 5: max becomes 10.5, then min becomes 5 - 0.55 = 4.45. If all values are 3, both stay 3,
		// and the flat-series check turns them into 4 and 0.
		maxHeight = maxHeight + ((maxHeight - minHeight) * 0.1f);
		minHeight = minHeight - ((maxHeight - minHeight) * 0.1f);

		// This check comes before the labels are built, so a flat series changes both the chart
		// range and the titles.
		if (maxHeight == minHeight) {
			maxHeight = maxHeight + 1;
			minHeight = 0;
		}

		List<String> yTitles = new ArrayList<String>();

		// Seven labels: the min at index 0, the max at index 6, and even sixth steps between them.
		// Each is floored to two decimals; min 0 and max 4 give 0.00, 0.66, 1.33 and so on up to
		// 4.00.
		for (int i = 0; i < 7; i++) {

			if (i == 0) {
				BigDecimal minLabel = new BigDecimal(minHeight);

				yTitles.add("" + minLabel.setScale(2, BigDecimal.ROUND_FLOOR));
			} else if (i == 6) {
				BigDecimal maxLabel = new BigDecimal(maxHeight);
				yTitles.add(""
						+ maxLabel.setScale(2,
								BigDecimal.ROUND_FLOOR));
			} else {
				BigDecimal stepLabel = new BigDecimal(minHeight+((maxHeight - minHeight) / 6) * i);
				yTitles.add(""
						+ stepLabel.setScale(2,
								BigDecimal.ROUND_FLOOR));
			}

		}

		List<String> Gong_Title = new ArrayList<String>();
		// Uses the same skip rule as the values, so each x label lines up with its point.
		for (int i = result.getCount() - 1; i >= 0; i--) {
			if (result.getZhouqis().get(i).getPValue().contains("持平"))
				continue;
			String value = result.getZhouqis().get(i).getTime();
			// Keeps the text after the first '-', e.g. "ab-cd" gives "cd". A time with no '-' is
			// kept whole, since indexOf returns -1.
			Gong_Title.add(value.substring(value.indexOf("-") + 1,
					value.length()));
		}

		// bankID is only set by the (Context, int) constructor. With the other constructors it
		// stays 0, so the wider left margin applies.
		if (bankID == 0)
			ETF_chart.setAxisMarginLeft(55);
		ETF_chart.setAxisXColor(0xffffbb00);
		ETF_chart.setAxisYColor(0xffffbb00);
		ETF_chart.setBorderColor(Color.LTGRAY);
		ETF_chart.setDisplayBorder(false);

		ETF_chart.setAxisYTitles(yTitles);

		ETF_chart.setAxisXTitles(Gong_Title);

		ETF_chart.setLongtitudeFontSize(15);
		ETF_chart.setLatitudeFontSize(15);
		ETF_chart.setLongtitudeFontColor(Color.BLACK);

		ETF_chart.setLatitudeColor(Color.GRAY);
		ETF_chart.setLatitudeFontColor(Color.BLACK);
		ETF_chart.setLongitudeColor(Color.GRAY);

		ETF_chart.setBackgroudColor(0xffffbb00);
		ETF_chart.setDrawingCacheBackgroundColor(0xffffbb00);

		// The chart scale uses the padded bounds, the same values the first and last y labels
		// show.
		ETF_chart.setMaxValue(maxHeight);

		ETF_chart.setMinValue(minHeight);

		ETF_chart.setMaxPointNum(6);

		ETF_chart.setDisplayCrossXOnTouch(false);
		ETF_chart.setDisplayCrossYOnTouch(false);

		ETF_chart.setDisplayAxisXTitle(true);
		ETF_chart.setDisplayAxisYTitle(true);
		ETF_chart.setDisplayLatitude(false);
		ETF_chart.setDisplayLongitude(false);
		ETF_chart.setLineData(chartViewLine);
	}

}
