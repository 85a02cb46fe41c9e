/*
 * Shows the financial-events list for one day. It builds a year-plus-MMDD string from its
 * arguments and sets the title. Once the activity exists, it sends a type "3" calendar request and
 * shows area, time and content for each row of the "CJDSYG" block in the response.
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
 * @category 财经事件
 * */
public class CalendarFinancialFragment extends BaseCalendarFragment{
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
		// Missing arguments leave the date parts at 0, which still pad to "00".
		Bundle bundle = getArguments();
        if (bundle != null) {
        	year_c = bundle.getInt("year_c");
    		month_c = bundle.getInt("month_c");
    	    day_c = bundle.getInt("day_c");
        }
		// Two-digit padding, so day 5 becomes "05" and day 25 stays "25".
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
		setTitle("财经事件");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		// Runs after the activity is created, because the adapter needs getActivity() as its
		// context.
		initData(data);
		
	}
	public void initData(String Date){
		
		// Type "3" selects this fragment's data. The response is read under the "CJDSYG" key.
		loadYHDT(Date,mFX168Application.getTelephonyDeviceId(),"3");
		
		// Every call builds a new adapter over the same financeTimes list.
		data_calendar_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), financeTimes, R.layout.data_calendar_financial_item_layout) {

			@Override
			public void convert(ViewHolder holder, JsonData t) {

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
				// A response without "CJDSYG" leaves the current rows and empty-state view
				// unchanged.
				if(data.has("CJDSYG")){
					// With Count 0 or less, the rows are cleared and the empty-state view replaces
					// the list.
					if(data.optJson("CJDSYG").optInt("Count")>0){
						no_related.setVisibility(View.GONE);
						financeTimes.clear();
						financeTimes.addAll(data.optJson("CJDSYG").optJson("list").toArrayList());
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
