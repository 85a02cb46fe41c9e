/*
 * Builds a date key from the fragment arguments and shows the holiday-forecast entries for that
 * date in a list. onCreateView turns year_c, month_c and day_c into an eight-digit year-month-day
 * string, and onActivityCreated hands it to initData. initData sends the request for that date and
 * device ID, then binds the inherited financeTimes list to data_calendar_list through a
 * CommonAdapter. The response handler refills financeTimes from the "JRYG" object and toggles
 * no_related. onCreateView must run before onActivityCreated, because data is read there.
 */
package com.pellato.ui.tabs.dataFragment.calendarFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.CalendarRequest;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

/**
 * 日历假日预告界面
 */
public class CalendarJRYGFragment extends BaseCalendarFragment {
	/**
	 * Date key sent to the server, built by concatenating the year with the two-digit month and
	 * day; year_c, month_c and day_c stay 0 when no arguments are passed.
	 */
	private String data;
	private int year_c;
	private int month_c;
	private int day_c;
	private String currentMonth;
	private String currentDay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), null);
		InitView(view);

		Bundle bundle = getArguments();
		if (bundle != null) {
			year_c = bundle.getInt("year_c");
			month_c = bundle.getInt("month_c");
			day_c = bundle.getInt("day_c");
		}
		// Pads single-digit values to two characters: month 3 becomes "03", while 12 stays "12".
		if (month_c < 10) {
			currentMonth = "0" + String.valueOf(month_c);
		} else {
			currentMonth = String.valueOf(month_c);
		}
		if (day_c < 10) {
			currentDay = "0" + String.valueOf(day_c);
		} else {
			currentDay = String.valueOf(day_c);
		}
		data = new StringBuilder(String.valueOf(String.valueOf(year_c))).append(
				currentMonth).append(currentDay).toString();
		setTitle("假日预告");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView in the fragment lifecycle, so data already holds the built date
		// key.
		initData(data);
	}

	public void initData(String Date) {
		loadYHDT(Date, mFX168Application.getTelephonyDeviceId(), "1");
		// The anonymous adapter reads the same financeTimes list that the response handler clears
		// and refills before it calls notifyDataSetChanged.
		data_calendar_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), financeTimes,
				R.layout.data_calendar_financial_item_layout) {

			@Override
			public void convert(ViewHolder helper, JsonData item) {
				// Each text is set only when the row layout contains that view, so layouts that
				// lack a field still bind.
				if (helper.getView(R.id.data_financial_country) != null) {
					helper.setText(R.id.data_financial_country,
							item.optString("Area"));
				}
				if (helper.getView(R.id.data_financial_date) != null) {
					helper.setText(R.id.data_financial_date,
							item.optString("FinancialTime"));
				}
				if (helper.getView(R.id.data_financial_content) != null) {
					helper.setText(R.id.data_financial_content,
							item.optString("Content"));
				}
			}

		});
	}

	private void loadYHDT(String Date, String EquipmentID, String type) {
		CalendarRequest.send(Date, EquipmentID, type,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// A response without "JRYG" changes nothing. A Count above 0 replaces the
						// list and hides no_related; a Count of 0 or less empties the list and
						// shows no_related.
						if (data.has("JRYG")) {
							if (data.optJson("JRYG").optInt("Count") > 0) {
								no_related.setVisibility(View.GONE);
								financeTimes.clear();
								financeTimes.addAll(data.optJson("JRYG")
										.optJson("list").toArrayList());
								mAdapter.notifyDataSetChanged();
							}else{
								financeTimes.clear();
								mAdapter.notifyDataSetChanged();
								no_related.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

}
