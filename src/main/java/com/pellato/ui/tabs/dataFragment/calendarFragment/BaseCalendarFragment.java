/*
 * Holds what the calendar list fragments share: a title view, a list view, an empty-state view and
 * the JsonData rows shown in the list, plus the application object used for the device id. A
 * subclass inflates getLayout(), passes the root to InitView, and then binds an adapter to
 * financeTimes.
 */
package com.pellato.ui.tabs.dataFragment.calendarFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.ui.BaseFragment;
import com.pellato.view.ListViewForScrollView;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BaseCalendarFragment extends BaseFragment {

	/** 标题 */
	protected TextView mTextTitle;
	protected ListViewForScrollView data_calendar_list;
	protected List<JsonData> financeTimes;
	protected RelativeLayout no_related;
	public CommonAdapter<JsonData> mAdapter;
	
	protected FX168Application mFX168Application;
	
	 /**
	  * Must run before any data load. It creates the financeTimes list that each subclass's
	  * adapter wraps and its request callback refills.
	  */
	 protected void InitView(View view){
		 financeTimes=new ArrayList<JsonData>();
		 mTextTitle = (TextView) view.findViewById(R.id.mTextTitle);
		 data_calendar_list=(ListViewForScrollView) view.findViewById(R.id.data_calendar_list);
		 no_related=(RelativeLayout) view.findViewById(R.id.no_related);
	 }
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read in onCreate so subclasses can use it for the device id in their requests.
		mFX168Application=(FX168Application) getActivity().getApplicationContext();
	}
	
	 protected int getLayout() {
			return R.layout.data_calendar_list_layout;
		}
	
	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Called before InitView has found the title view, this overload does nothing.
		if (mTextTitle != null) {
			mTextTitle.setText(title);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		mTextTitle.setText(getString(resId));
	}

}
