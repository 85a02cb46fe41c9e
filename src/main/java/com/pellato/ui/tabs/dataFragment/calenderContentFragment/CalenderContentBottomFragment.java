/*
 * Lists news related to one calendar indicator and opens a tapped item in NewsActivity.
 * onCreateView reads the indicator from the parcelable "JJZBList" argument and sets up the adapter
 * over newsList. onActivityCreated then requests news by device id and the indicator's content
 * text, and the response's NewsList refills newsList in place so the adapter shows it. No request
 * is sent when the argument is missing.
 */
package com.pellato.ui.tabs.dataFragment.calenderContentFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.CalendarContentBottomRequest;
import com.pellato.types.FinanceTime;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.BaseFragment;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.ListViewForScrollView;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历指标详情（下）：相关新闻，点击打开新闻
 */
public class CalenderContentBottomFragment extends BaseFragment implements OnItemClickListener {
	private ListViewForScrollView data_calendar_content_xiangguan;
	private List<JsonData> newsList = new ArrayList<JsonData>();
	private CommonAdapter<JsonData> mAdapter;
	private FinanceTime.JJZBList list;
	private FX168Application mFX168Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object supplies the device id sent with the request.
		mFX168Application = (FX168Application) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_calender_content_bottom_layout, null);
		data_calendar_content_xiangguan = (ListViewForScrollView) view.findViewById(R.id.data_calendar_content_xiangguan);
		Bundle bundle = getArguments();
		if (bundle != null) {
			list = (FinanceTime.JJZBList) bundle.getParcelable("JJZBList");
		}
		// The adapter keeps a reference to newsList, which is why the response clears and refills
		// it instead of assigning a new list.
		data_calendar_content_xiangguan.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), newsList, R.layout.data_calender_content_bottom_item_layout) {
			@Override
			public void convert(ViewHolder holder, JsonData t) {
				holder.setText(R.id.data_calender_content_bottom_title, t.optString("NewsTitle"));
				holder.setText(R.id.data_calender_content_bottom_tiem, t.optString("NewsTime"));
			}
		});
		data_calendar_content_xiangguan.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (list != null) {
			// This fragment sends the indicator's content text as the key, while the top and
			// middle fragments send its column code.
			loadBottom(mFX168Application.getTelephonyDeviceId(), list.getContent());
		}
	}

	private void loadBottom(String EquipmentID, String key) {
		CalendarContentBottomRequest.send(EquipmentID, key, new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// The response can arrive after the fragment has left its activity; the lists and
				// views are then left untouched.
				if (getActivity() == null) {
					return;
				}
				newsList.clear();
				newsList.addAll(data.optJson("NewsList").toArrayList());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Empty rows are ignored; a row is wrapped as News.NewsContent and passed under
		// "newsContent" with request code 0.
		if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
			JsonData jsonData = (JsonData) parent.getAdapter().getItem(position);
			News.NewsContent newsContent = new News.NewsContent(jsonData);
			Bundle bundle = new Bundle();
			bundle.putParcelable("newsContent", newsContent);
			((BaseActivity) getActivity()).openActivity(NewsActivity.class, bundle, 0);
		}
	}
}
