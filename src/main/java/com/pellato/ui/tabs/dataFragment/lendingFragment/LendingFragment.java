/*
 * Shows one row per currency with its interbank lending rates from overnight to twelve months, for
 * the lending type passed in the arguments. The two-argument constructor stores that type in the
 * fragment arguments. onCreateView only inflates the layout and finds the ListView.
 * onActivityCreated builds an adapter over the empty currencys list, then sends LendingRequest
 * with the device id and the type. The request callback clears currencys, refills it from the
 * reply's Currencys array and notifies the adapter, so each reply replaces the rows instead of
 * adding to them.
 */
package com.pellato.ui.tabs.dataFragment.lendingFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.LendingRequest;
import com.pellato.types.Lending;
import com.pellato.ui.BaseFragment;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

/**
 * @category 拆借：一种拆借利率（LIBOR、SHIBOR、HIBOR、SIBOR）下各币种各期限的利率
 * */
public class LendingFragment extends BaseFragment {
	private ListView data_lending_list;
	private ArrayList<Lending.Currencys> currencys;
	private CommonAdapter<Lending.Currencys> mAdapter;
	private FX168Application mFX168Application;

	/** Used when the system re-creates the fragment; the arguments bring the type back. */
	public LendingFragment() {
	}

	/**
	 * Only type goes into the arguments, which survive re-creation through the no-argument
	 * constructor; initData reads it back.
	 */
	public LendingFragment(String title, String type) {
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_lending_layout, null);
		data_lending_list = (ListView) view.findViewById(R.id.data_lending_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The application context is cast to FX168Application to get the device id sent with the
		// request.
		mFX168Application = (FX168Application) getActivity().getApplicationContext();
		currencys = new ArrayList<Lending.Currencys>();
		// The adapter is created and attached before the request is sent, so mAdapter already
		// exists when the callback calls notifyDataSetChanged.
		data_lending_list.setAdapter(mAdapter = new CommonAdapter<Lending.Currencys>(getActivity(), currencys, R.layout.data_lending_item_layout) {
			@Override
			public void convert(ViewHolder helper, Lending.Currencys item) {
				// Each getter's text fills one tenor column of data_lending_item_layout.
				helper.setText(R.id.data_lending_data, item.getDate());
				helper.setText(R.id.data_lengding_country, item.getName());
				helper.setText(R.id.data_overnight, item.getOvernight());
				helper.setText(R.id.data_aweek, item.getOneWeek());
				helper.setText(R.id.data_twoweek_view, item.getTwoWeek());
				helper.setText(R.id.data_onemonths, item.getOneMonths());
				helper.setText(R.id.data_twomonths, item.getTwoMonths());
				helper.setText(R.id.data_threemonths, item.getThreeMonths());
				helper.setText(R.id.data_fourmonths, item.getFourMonths());
				helper.setText(R.id.data_fivemonths, item.getFiveMonths());
				helper.setText(R.id.data_sexmonths, item.getSixMonths());
				helper.setText(R.id.data_sevenmonths, item.getSevenMonths());
				helper.setText(R.id.data_eightmonths, item.getEightMonths());
				helper.setText(R.id.data_ninemonths, item.getNineMonths());
				helper.setText(R.id.data_tenmonths, item.getTenMonths());
				helper.setText(R.id.data_elevenmonths, item.getElevenMonths());
				helper.setText(R.id.data_twelvemonths, item.getTwelveMonths());
			}
		});
		initData(mFX168Application.getTelephonyDeviceId());
	}

	private void initData(String EquipmentID) {
		LendingRequest.send(EquipmentID, getArguments().getString("type"), new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// Clearing first makes a repeated reply replace the rows; an empty Currencys array
				// leaves the list empty.
				currencys.clear();
				for (JsonData item : data.optJson("Currencys").toArrayList()) {
					currencys.add(new Lending.Currencys(item));
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
