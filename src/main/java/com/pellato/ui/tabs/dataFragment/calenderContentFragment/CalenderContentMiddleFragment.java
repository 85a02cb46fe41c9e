/*
 * Shows the history of published values for one calendar indicator, both as a list and as a line
 * chart. onCreateView reads the indicator from the "JJZBList" argument. onActivityCreated requests
 * the history by device id and column code. The response refills histories, refreshes the list and
 * rebuilds the chart from the same rows. Each list row shows the indicator's country with the
 * row's Time and PValue.
 */
package com.pellato.ui.tabs.dataFragment.calenderContentFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.CalendarContentMiddleRequest;
import com.pellato.types.FinanceTime;
import com.pellato.ui.BaseFragment;
import com.pellato.view.ListViewForScrollView;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历指标详情（中）：历次公布值的折线图和列表
 */
public class CalenderContentMiddleFragment extends BaseFragment {
	private LineChart data_calendar_content_chart;
	private ListViewForScrollView data_calendar_content__list;
	private List<JsonData> histories = new ArrayList<JsonData>();
	private CommonAdapter<JsonData> mAdapter;
	private FinanceTime.JJZBList list;
	private FX168Application mFX168Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_calender_content_middle_layout, null);
		data_calendar_content_chart = (LineChart) view.findViewById(R.id.data_calendar_content_chart);
		data_calendar_content__list = (ListViewForScrollView) view.findViewById(R.id.data_calendar_content__list);
		Bundle bundle = getArguments();
		if (bundle != null) {
			list = (FinanceTime.JJZBList) bundle.getParcelable("JJZBList");
		}
		data_calendar_content__list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), histories, R.layout.data_calendar_financial_item_layout) {
			@Override
			public void convert(ViewHolder holder, JsonData t) {
				// Every row shows the indicator's country, or an empty string when no indicator
				// argument was given.
				holder.setText(R.id.data_financial_country, list != null ? list.getCountry() : "");
				holder.setText(R.id.data_financial_date, t.optString("Time"));
				holder.setText(R.id.data_financial_content, t.optString("PValue"));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (list != null) {
			loadMiddle(mFX168Application.getTelephonyDeviceId(), list.getColumnCode());
		}
	}

	private void loadMiddle(String EquipmentID, String code) {
		CalendarContentMiddleRequest.send(EquipmentID, code, new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				if (getActivity() == null) {
					return;
				}
				// Refilled in place because the adapter holds this same list object.
				histories.clear();
				histories.addAll(data.optJson("List").toArrayList());
				mAdapter.notifyDataSetChanged();
				// The chart is drawn from the same rows the list shows, so the two stay in step.
				initChart(histories);
			}
		});
	}

	/** 折线图：横轴为时间，纵轴为公布值 */
	private void initChart(List<JsonData> histories) {
		// Each row gives an x label, but only rows whose PValue parses as a float give a point,
		// and a point keeps its row index i as x. For example, PValues "1.2", "--", "1.5" give
		// three labels and the points (1.2, 0) and (1.5, 2), leaving a gap at index 1.
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < histories.size(); i++) {
			xVals.add(histories.get(i).optString("Time"));
			float value = 0f;
			try {
				value = Float.parseFloat(histories.get(i).optString("PValue"));
			} catch (NumberFormatException e) {
				continue;
			}
			yVals.add(new Entry(value, i));
		}
		// Uses the indicator's content as the legend label; list is set here because the request
		// is only sent when it is.
		LineDataSet set = new LineDataSet(yVals, list.getContent());
		set.setLineWidth(2f);
		set.setCircleSize(3f);
		// Value labels are turned off, so only the line and its circles are drawn.
		set.setDrawValues(false);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set);
		data_calendar_content_chart.setData(new LineData(xVals, dataSets));
		// invalidate redraws the chart with the new data.
		data_calendar_content_chart.invalidate();
	}
}
