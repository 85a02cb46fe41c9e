/*
 * Lists IMM figures per item: closing price, volume and open interest, each for the current and
 * the previous trading day, plus the change. onActivityCreated attaches an adapter over
 * positionList and sends OpsitionRequest with the device id and the status argument. The callback
 * replaces positionList with the reply's List entries and notifies the adapter.
 */
package com.pellato.ui.tabs.dataFragment.positionFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.OpsitionRequest;
import com.pellato.ui.BaseFragment;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

/**
 * @category IMM持仓：每个品种的收盘价、成交量、持仓量，本交易日与上交易日对比
 * */
public class IMMFragment extends BaseFragment {
	private ListView data_position_gold_list;
	private ArrayList<JsonData> positionList;
	private CommonAdapter<JsonData> mAdapter;
	private FX168Application mFX168Application;

	/** Used when the system re-creates the fragment; the arguments bring the status back. */
	public IMMFragment() {
	}

	/**
	 * Only status goes into the arguments, which survive re-creation; initData reads it back.
	 */
	public IMMFragment(String title, String status) {
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_position_gold_layout, null);
		data_position_gold_list = (ListView) view.findViewById(R.id.data_position_gold_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mFX168Application = (FX168Application) getActivity().getApplicationContext();
		positionList = new ArrayList<JsonData>();
		// The adapter is attached before the request is sent, so mAdapter exists when the callback
		// notifies it.
		data_position_gold_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), positionList, R.layout.data_position_item1_layout) {
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				// Each variety carries its latest figures as the first entry of Datas.
				JsonData datas = item.optJson("Datas").optJson(0);
				helper.setText(R.id.data_position_name, item.optString("Name"));
				// Each measure fills three views in the order current, last, change: ClosePrice,
				// Amount and Hold, each also read with the Last and Change suffixes.
				helper.setText(R.id.data_closing_nowtrade, datas.optString("ClosePrice"));
				helper.setText(R.id.data_closing_rade, datas.optString("ClosePriceLast"));
				helper.setText(R.id.data_closing_change, datas.optString("ClosePriceChange"));
				helper.setText(R.id.data_volume_nowtrade, datas.optString("Amount"));
				helper.setText(R.id.data_voluem_oldtrade, datas.optString("AmountLast"));
				helper.setText(R.id.data_voluem_change, datas.optString("AmountChange"));
				helper.setText(R.id.data_openposition_nowtrade, datas.optString("Hold"));
				helper.setText(R.id.data_openposition_oldtrade, datas.optString("HoldLast"));
				helper.setText(R.id.data_openposition_change, datas.optString("HoldChange"));
			}
		});
		initData(mFX168Application.getTelephonyDeviceId());
	}

	private void initData(String EquipmentID) {
		OpsitionRequest.send(EquipmentID, getArguments().getString("status"), new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// Replacing instead of appending keeps one row per item in the latest reply.
				positionList.clear();
				positionList.addAll(data.optJson("List").toArrayList());
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
