/*
 * Fills the header of a calendar indicator detail: country, importance, title, previous, forecast
 * and published values, definition and frequency. onCreateView reads the indicator from the
 * "JJZBList" argument. onActivityCreated sends a request by device id and column code, but only
 * when that argument exists. The response fields are copied straight into the views.
 */
package com.pellato.ui.tabs.dataFragment.calenderContentFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.request.CalendarContentTopRequest;
import com.pellato.types.FinanceTime;
import com.pellato.ui.BaseFragment;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

/**
 * 日历指标详情（上）：国家、重要性、名称、前值/预测/公布、定义、频率
 */
public class CalenderContentTopFragment extends BaseFragment {
	private TextView data_calender_content_country;
	private RatingBar data_calender_content_star;
	private TextView data_calender_content_title;
	private TextView data_calender_content_bvalue;
	private TextView data_calender_content_predict;
	private TextView data_calender_content_pvalue;
	private TextView data_calender_content_define;
	private TextView data_calender_content_frequency;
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
		View view = inflater.inflate(R.layout.data_calendar_conten_top_layout, null);
		data_calender_content_country = (TextView) view.findViewById(R.id.data_calender_content_country);
		data_calender_content_star = (RatingBar) view.findViewById(R.id.data_calender_content_star);
		data_calender_content_title = (TextView) view.findViewById(R.id.data_calender_content_title);
		data_calender_content_bvalue = (TextView) view.findViewById(R.id.data_calender_content_bvalue);
		data_calender_content_predict = (TextView) view.findViewById(R.id.data_calender_content_predict);
		data_calender_content_pvalue = (TextView) view.findViewById(R.id.data_calender_content_pvalue);
		data_calender_content_define = (TextView) view.findViewById(R.id.data_calender_content_define);
		data_calender_content_frequency = (TextView) view.findViewById(R.id.data_calender_content_frequency);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read in onCreateView so list is set before onActivityCreated decides whether to
			// load.
			list = (FinanceTime.JJZBList) bundle.getParcelable("JJZBList");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (list != null) {
			// The column code is the same key the middle fragment uses for its history request.
			loadTop(mFX168Application.getTelephonyDeviceId(), list.getColumnCode());
		}
	}

	private void loadTop(String EquipmentID, String code) {
		CalendarContentTopRequest.send(EquipmentID, code, new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// The response can arrive after the fragment has left its activity; the views are
				// then left untouched.
				if (getActivity() == null) {
					return;
				}
				data_calender_content_country.setText(data.optString("Country"));
				// The integer Level sets the star rating for importance.
				data_calender_content_star.setRating(data.optInt("Level"));
				data_calender_content_title.setText(data.optString("Title"));
				// BValue, Predict and PValue fill the previous, forecast and published value
				// fields.
				data_calender_content_bvalue.setText(data.optString("BValue"));
				data_calender_content_predict.setText(data.optString("Predict"));
				data_calender_content_pvalue.setText(data.optString("PValue"));
				data_calender_content_define.setText(data.optString("Define"));
				data_calender_content_frequency.setText(data.optString("Frequency"));
			}
		});
	}
}
