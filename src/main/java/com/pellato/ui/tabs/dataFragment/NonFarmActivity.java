/*
 * Shows a fixed four-row list of chart items inside a pull-to-refresh frame. onCreate builds the
 * rows in order: a day chart, two dual-axis line charts filled with random values from
 * generateDataLine, and a content item. It hands them to ChartDataAdapter, which lets each item
 * create its own view and report its own view type. Pulling down only runs the refresh animation:
 * onRefreshBegin completes at once without reloading anything, so the chart values stay as they
 * were created in onCreate.
 */
package com.pellato.ui.tabs.dataFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellato.R;
import com.pellato.ui.BaseDataActivity;
import com.pellato.ui.tabs.dataFragment.nonfarmFragment.NonFarmContentChartItem;
import com.pellato.ui.tabs.dataFragment.nonfarmFragment.NonFarmDayChartItem;
import com.pellato.ui.tabs.dataFragment.nonfarmFragment.NonFarmItem;
import com.pellato.ui.tabs.dataFragment.nonfarmFragment.NonFarmLineFirstChartItem;
import com.pellato.ui.tabs.dataFragment.nonfarmFragment.NonFarmLineSecondChartItem;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class NonFarmActivity extends BaseDataActivity implements View.OnClickListener, PtrHandler {
	private PtrClassicFrameLayout mPtrFrameLayout;
	private ListView data_nonfarm_list;
	private LayoutInflater inflater;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        initView();
        // Row order is fixed by the loop index: 0 is the day chart, 1 and 2 are line charts each
        // with freshly generated data, and 3 is the content item.
        ArrayList<NonFarmItem> list = new ArrayList<NonFarmItem>();
        for (int i = 0; i < 4; i++) {
        	if (i == 0) {
                list.add(new NonFarmDayChartItem());
            }else if (i == 1) {
            	LineData firstLineData = generateDataLine(i);
                // The application context, not the activity, is handed to the chart items and to
                // the adapter.
                list.add(new NonFarmLineFirstChartItem(firstLineData,getApplicationContext()));
            }else if (i == 2) {
            	LineData secondLineData = generateDataLine(i);
                list.add(new NonFarmLineSecondChartItem(secondLineData,getApplicationContext()));
            }else if (i == 3) {
                list.add(new NonFarmContentChartItem());
            }
        }
        ChartDataAdapter chartAdapter = new ChartDataAdapter(getApplicationContext(), list);
        data_nonfarm_list.setAdapter(chartAdapter);
    }
    
    /**
     * 初始化控件
     */
    private void initView(){
    	setdata_left_btn(R.drawable.selector_personal_back_image);
        setTitle("非农");
        setContentLayout(R.layout.data_nonfarm_layout);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr);
        data_nonfarm_list = (ListView) findViewById(R.id.data_nonfarm_list);
        // Resistance 1.7 scales the drag distance, and the pull must reach 1.2 times the header
        // height to trigger. With setPullToRefresh(false) the refresh starts on release rather
        // than mid-pull, and the header stays visible while refreshing.
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(1000);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        // Horizontal drags are not treated as pulls, so sideways gestures reach the list content.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // The last update time is stored against this activity; setPtrHandler makes this class
        // decide when pulling is allowed and what a refresh does.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(this);
        
        getdata_left_btn().setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		
	}
    
    /**
     * 生成两组随机数据的双轴折线图数据
     * @param cnt
     * @return LineData
     */
    private LineData generateDataLine(int cnt) {
        ArrayList<Entry> leftEntries = new ArrayList<Entry>();
        for (int i = 0; i < 6; i++) {
            // (int)(random * 250) is 0..249, so left values run from -700 to -451; x indexes 0..5
            // match the six month labels.
            Entry entry = new Entry((int) (Math.random() * 250) - 700, i);
            leftEntries.add(entry);
        }
        // A null label leaves the set unnamed; values printed on points are turned off, and the
        // left axis scales this set alone.
        LineDataSet leftSet = new LineDataSet(leftEntries, null);
        leftSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        leftSet.setLineWidth(2.5f);
        leftSet.setCircleSize(4.5f);
        leftSet.setHighLightColor(Color.rgb(244, 117, 117));
        leftSet.setDrawValues(false);

        ArrayList<Entry> rightEntries = new ArrayList<Entry>();
        for (int i = 0; i < 6; i++) {
            // (int)(random * 9) is 0..8, so values run from 5 to 13; this range is far from leftSet's,
            // hence the right axis.
            Entry entry = new Entry((int) (Math.random() * 9) + 5, i);
            rightEntries.add(entry);
        }
        LineDataSet rightSet = new LineDataSet(rightEntries, null);
        rightSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        rightSet.setLineWidth(2.5f);
        rightSet.setCircleSize(4.5f);
        rightSet.setHighLightColor(Color.rgb(244, 117, 117));
        // Color index 0 of VORDIPLOM_COLORS sets the right set's line and circles apart; the left
        // set keeps the library's default color.
        rightSet.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        rightSet.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        rightSet.setDrawValues(false);

        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(leftSet);
        sets.add(rightSet);
        // Both sets share the six x labels from getMonths, so each entry index 0..5 has a label.
        return new LineData(getMonths(), sets);
    }

    /**
     * Six x-axis labels, one per entry index produced by generateDataLine.
     */
    private ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<String>();
        m.add("1月");
        m.add("2月");
        m.add("3月");
        m.add("4月");
        m.add("5月");
        m.add("6月");
        return m;
    }
    
    /**
     * adapter that supports 4 different item types
     */
    private class ChartDataAdapter extends ArrayAdapter<NonFarmItem> {

        public ChartDataAdapter(Context context, List<NonFarmItem> objects) {
            // Resource id 0 is never inflated, because getView is overridden and never calls the
            // ArrayAdapter version.
            super(context, 0, objects);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each item builds or reuses its own row; only the adapter's context is passed on, not
            // the parent ViewGroup.
            return getItem(position).getView(position, convertView, getContext());
        }
        @Override
        public int getItemViewType(int position) {
            // ListView recycles convertView per type, so an item receives only a view made for its
            // own type; each returned type must lie in 0..getViewTypeCount()-1.
            return getItem(position).getItemType();
        }
        @Override
        public int getViewTypeCount() {
            // Four matches the four item classes created in onCreate.
            return 4; // we have 4 different item-types
        }
    }
    
    /**
     * @desc 判断列表是否可以下拉刷新
     */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Checks the ListView rather than the content argument, so a pull is allowed only when the
		// list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				data_nonfarm_list, header);
	}

	/**
	 * @desc 下拉刷新,立即结束
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Posting, even with zero delay, runs refreshComplete after onRefreshBegin returns, so the
		// frame enters its refreshing state before being told it is finished; no data is reloaded.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrameLayout.refreshComplete();
			}
		}, 0);
	}
}
