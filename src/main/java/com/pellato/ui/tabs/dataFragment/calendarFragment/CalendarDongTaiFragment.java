/*
 * Shows the central-bank activity list for one day. onCreateView turns the year, month and day
 * arguments into a compact date string and sets the title. onActivityCreated then sends a type "1"
 * calendar request and binds an adapter over the shared financeTimes list. When the response holds
 * the "YHDT" block, the callback refills that list or shows the empty-state view.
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

public class CalendarDongTaiFragment extends BaseCalendarFragment{
	private int year_c;
	private int month_c;
	private int day_c;
	private String data;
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
		
		// Without arguments, all three date parts stay 0 and the padding below still runs.
		Bundle bundle = getArguments();
        if (bundle != null) {
        	year_c = bundle.getInt("year_c");
    		month_c = bundle.getInt("month_c");
    	    day_c = bundle.getInt("day_c");
        }
		// Pads month and day to two digits, so month 3 becomes "03" while 11 stays "11", and the
		// string is year digits then MMDD.
		if(month_c<10){
			currentMonth="0"+String.valueOf(month_c);
		}
		else{
			currentMonth=String.valueOf(month_c);
		}
		if(day_c<10){
			currentDay="0"+String.valueOf(day_c);
		}
		else{
			currentDay=String.valueOf(day_c);
		}
		data=String.valueOf(year_c)+currentMonth+ currentDay;
		
		setTitle("央行动态");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Loading waits until the activity exists, because the adapter below is built with
		// getActivity().
		initData(data);
		
	}
	public void initData(String Date){
		
		// The callback refills financeTimes, the same list the adapter below wraps, and then
		// notifies mAdapter.
		loadYHDT(Date,mFX168Application.getTelephonyDeviceId(),"1");
		
		data_calendar_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), financeTimes, R.layout.data_calendar_financial_item_layout) {

			@Override
			public void convert(ViewHolder holder, JsonData t) {

				// Each field is filled only if the item layout has that view.
				if (holder.getView(R.id.data_financial_country) != null) {
					holder.setText(R.id.data_financial_country,
							t.optString("Area"));
				}
				
				if (holder.getView(R.id.data_financial_date) != null) {
					holder.setText(R.id.data_financial_date,
							t.optString("FinancialTime"));
				}
				if (holder.getView(R.id.data_financial_content) != null) {
					holder.setText(R.id.data_financial_content,
							t.optString("Content"));
				}
			}
		});
		
	} 
	private void loadYHDT(String Date,String EquipmentID,String type) {
		CalendarRequest.send(Date, EquipmentID, type,new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// If the response has no "YHDT" key, the list keeps whatever it showed before.
				if(data.has("YHDT")){
					System.out.println(data.optString("YHDT").toString());
					// A positive Count replaces the rows with the "list" array. Otherwise the rows
					// are cleared and the empty-state view is shown.
					if(data.optJson("YHDT").optInt("Count")>0){
						no_related.setVisibility(View.GONE);
						financeTimes.clear();
						financeTimes.addAll(data.optJson("YHDT").optJson("list").toArrayList());
						mAdapter.notifyDataSetChanged();
					}
					else{
						financeTimes.clear();
						mAdapter.notifyDataSetChanged();
						no_related.setVisibility(View.VISIBLE);
					}
				}
				
			}

			
		});
	}

}
