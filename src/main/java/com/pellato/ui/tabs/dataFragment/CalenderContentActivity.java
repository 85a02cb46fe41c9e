/*
 * Shows one calendar indicator entry across three stacked fragments. onCreate reads the parcelable
 * under key "JJZBList" from the launching intent and hands it, in one argument Bundle, to the top,
 * middle and bottom fragments. A single transaction then places those fragments into their three
 * containers. The back button closes the screen.
 */
package com.pellato.ui.tabs.dataFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pellato.R;
import com.pellato.types.FinanceTime;
import com.pellato.ui.BaseDataActivity;
import com.pellato.ui.tabs.dataFragment.calenderContentFragment.CalenderContentBottomFragment;
import com.pellato.ui.tabs.dataFragment.calenderContentFragment.CalenderContentMiddleFragment;
import com.pellato.ui.tabs.dataFragment.calenderContentFragment.CalenderContentTopFragment;

public class CalenderContentActivity extends BaseDataActivity implements View.OnClickListener{
	private Bundle bundle ;
	private FinanceTime.JJZBList list;
	private CalenderContentTopFragment topFragment;
	private CalenderContentMiddleFragment middleFragment;
	private CalenderContentBottomFragment bottomFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		topFragment = new  CalenderContentTopFragment();
		middleFragment = new  CalenderContentMiddleFragment();
		bottomFragment = new CalenderContentBottomFragment();
		
		bundle = getIntent().getExtras();
		// With no extras, list stays null and a null value is still put under "JJZBList", so each
		// fragment must cope with a missing entry.
		if (bundle !=null) {
			list = (FinanceTime.JJZBList) bundle.getParcelable("JJZBList");
		}
		Bundle args=new Bundle();
		args.putParcelable("JJZBList", list);
		topFragment.setArguments(args);
		middleFragment.setArguments(args);
		bottomFragment.setArguments(args);
		
		// replace is used rather than add, so after commit each container holds only the fragment
		// placed here.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.data_calender_content_top, topFragment);
        t.replace(R.id.data_calender_content_middle, middleFragment);
        t.replace(R.id.data_calender_content_bottom, bottomFragment);
        t.commit();
	}

	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("日历指标");
		setContentLayout(R.layout.data_calendar_content_layout);
		
		getdata_left_btn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
