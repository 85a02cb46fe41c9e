/*
 * Shows the calendar indicator list for one day, filtered by the currencies chosen in a screening
 * list. The date and filter come first from the fragment arguments and later from
 * CalendarIndicatorEvent posts on the EventBus. Each source runs initData, which sends a type "4"
 * request, binds a new adapter and sets a row click that opens CalenderContentActivity. The
 * callback narrows the "JJZB" rows through getFinanceTime before they replace financeTimes. The
 * bus registration made in onCreate is removed in onDestroy.
 */
package com.pellato.ui.tabs.dataFragment.calendarFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.bean.ScreeningItem;
import com.pellato.push.CalendarIndicatorEvent;
import com.pellato.request.CalendarRequest;
import com.pellato.types.FinanceTime;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.dataFragment.CalenderContentActivity;
import com.pellato.util.ObjectUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 日历指标
 * */
public class CalendarIndicatorFragment extends BaseCalendarFragment{
	private int year_c;
	private int month_c;
	private int day_c;
	private String data;
	private String currentMonth;
	private String currentDay;
	
	private String year;
	
	private int sum_selectecd;
	
	/** 筛选 **/
	private ArrayList<ScreeningItem> screeningList;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive new filters while the fragment lives.
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), null);
		InitView(view);
		
		Bundle bundle = getArguments();
        if (bundle != null) {
        	// select_index carries the screening items, and sum_selectecd is a count whose value
        	// decides whether getFinanceTime filters at all.
        	screeningList=(ArrayList<ScreeningItem>) bundle.getSerializable("select_index");
        	sum_selectecd=bundle.getInt("sum_selectecd");
        	year_c = bundle.getInt("year_c");
    		month_c = bundle.getInt("month_c");
    	    day_c = bundle.getInt("day_c");
        }
		if(month_c<10){
			currentMonth="0"+String.valueOf(month_c);
		}
		else{
			currentMonth=String.valueOf(month_c);
		}
		// Pads the day to two digits, for example 9 becomes "09", to complete the year-plus-MMDD
		// string.
		if(day_c<10){
			currentDay="0"+String.valueOf(day_c);
		}
		else{
			currentDay=String.valueOf(day_c);
		}
		data=String.valueOf(year_c)+currentMonth+ currentDay;
		setTitle("日历指标");
		// Unlike the sibling fragments, loading starts here in onCreateView rather than in
		// onActivityCreated.
		initData(data,screeningList,sum_selectecd);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		
	}
	
	public void initData(String Date,ArrayList<ScreeningItem> screeningList,int sum_selectecd){
		
		// Type "4" selects the indicator data. The filter inputs go along so the callback can
		// narrow the rows.
		loadYHDT(Date,mFX168Application.getTelephonyDeviceId(),"4",screeningList,sum_selectecd);
		
		data_calendar_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), financeTimes, R.layout.data_calendar_indicator_item_layout) {

			@Override
			public void convert(ViewHolder holder, JsonData t) {
				
				// Each row is wrapped in FinanceTime.JJZBList, which supplies time, star level,
				// country, content and the three values shown.
				FinanceTime.JJZBList list=new FinanceTime.JJZBList(t);

				if (holder.getView(R.id.data_calendar_date) != null) {
					holder.setText(R.id.data_calendar_date,
							list.getTime());
				}
				if (holder.getView(R.id.data_calendar_star) != null) {
					holder.setRating(R.id.data_calendar_star,
							list.getLevel());
				}
				if (holder.getView(R.id.data_calendar_content) != null) {
					holder.setText(R.id.data_calendar_content,
							list.getCountry()+"    "+list.getContent());
				}
				if (holder.getView(R.id.data_formervalue) != null) {
					holder.setText(R.id.data_formervalue,
							list.getBValue());
				}
				if (holder.getView(R.id.data_prevalue) != null) {
					holder.setText(R.id.data_prevalue,
							list.getPredict());
				}
				if (holder.getView(R.id.data_actual) != null) {
					holder.setText(R.id.data_actual,
							list.getPValue());
				}
				
			}
		});
		data_calendar_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Empty items are skipped. Otherwise the row is wrapped and passed as a parcelable
				// to the detail screen.
				if(!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))){
					JsonData jsonData=(JsonData) parent.getAdapter().getItem(position);
					FinanceTime.JJZBList list=new FinanceTime.JJZBList(jsonData);
					Bundle bundle = new Bundle();
					bundle.putParcelable("JJZBList",
							list);
					((BaseActivity)getActivity()).openActivity(CalenderContentActivity.class, bundle, 0);
				}
			}
			
		});
		
	} 
	
	private void loadYHDT(String Date,String EquipmentID,String type,final ArrayList<ScreeningItem> screeningList,final int sum_selectecd) {
		CalendarRequest.send(Date, EquipmentID, type,new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// Only the "JJZB" block is read. Without it, the list stays as it was.
				if(data.has("JJZB")){
					if(data.optJson("JJZB").optInt("Count")>0){
						no_related.setVisibility(View.GONE);
						financeTimes.clear();
						ArrayList<JsonData> list=data.optJson("JJZB").optJson("list").toArrayList();
						// The rows are filtered before they are added, so only matching currencies
						// reach the adapter.
						ArrayList<JsonData> list_jsondata=(ArrayList<JsonData>) getFinanceTime(list,screeningList,sum_selectecd);
						financeTimes.addAll(list_jsondata);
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
	
	/**
	 * 在筛选的数目中找到包含的内容
	 * 
	 * @param financeTimes
	 * @return
	 */
	private List<JsonData> getFinanceTime(List<JsonData> financeTimes,ArrayList<ScreeningItem> screeningList, int sum_selectecd) {
		// Keeps a row when its Currency text contains the name of any item whose selected flag is
		// 1. For example, with "B" selected, a row with Currency "AB" is kept and one with "C" is
		// dropped. If the count is positive but no item has flag 1, nothing is kept.
		List<JsonData> lists = new ArrayList<JsonData>();
		if (sum_selectecd > 0) {
			for (int i = 0; i < financeTimes.size(); i++) {
				JsonData jsonData = financeTimes.get(i);
				for (int j = 0; j < screeningList.size(); j++) {
					if (screeningList.get(j).getSelected() == 1) {
						// This is a substring match on "Currency". An item that contains two
						// selected names is added once.
						if (jsonData.optString("Currency").contains(screeningList.get(j).getName())) {
							lists.add(jsonData);
							break;
						}
					}
				}
			}
		} else {
			// A count of 0 or less means no filter, so every row passes.
			lists.addAll(financeTimes);
		}
		return lists;
	}

	/**
	 * 监听事件接受
	 * 
	 * @param calendarIndicatorEvent
	 */
	public void onEventMainThread(CalendarIndicatorEvent calendarIndicatorEvent) {
		// The event replaces the filter, date parts and count. Month and day are used as given,
		// with no padding here.
		this.screeningList=calendarIndicatorEvent.getScreeningList();
		year=calendarIndicatorEvent.getYear();
		currentMonth=calendarIndicatorEvent.getMonth();
		currentDay=calendarIndicatorEvent.getDay();
		sum_selectecd=calendarIndicatorEvent.getSum_selectecd();
		
		// Reloads with a new request and a new adapter over the same financeTimes list.
		initData(String.valueOf(year)+currentMonth+ currentDay,screeningList,sum_selectecd);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the fragment is gone.
		EventBus.getDefault().unregister(this);
	}
	
	

}
