/*
 * Lists CFTC positions per item, with last week's and this week's figures side by side.
 * onActivityCreated attaches an adapter over positionList and sends OpsitionRequest with the
 * device id and the status argument. The callback replaces positionList with the reply's List
 * entries and notifies the adapter. Each row is filled from the entry's Last and Now objects by
 * walking the parallel arrays Y_IDS, W_IDS and KEYS.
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
 * @category CFTC持仓：投机、商业、总计、其他的多头、空头、套利，上周(y_)与本周(w_)
 * */
public class CFTCFragment extends BaseFragment {
	/** 与 KEYS 一一对应：投机、商业、总计、其他 × 多头、空头、套利 */
	private static final int[] Y_IDS = { R.id.y_touji_duotou, R.id.y_touji_kongtou, R.id.y_touji_taoli,
			R.id.y_shangye_duotou, R.id.y_shangye_kongtou, R.id.y_shangye_taoli,
			R.id.y_zongji_duotou, R.id.y_zongji_kongtou, R.id.y_zongji_taoli,
			R.id.y_qita_duotou, R.id.y_qita_kongtou, R.id.y_qita_taoli };
	/**
	 * Paired index by index with Y_IDS and KEYS; all three hold 12 entries, so a new field must be
	 * added to all three at the same position.
	 */
	private static final int[] W_IDS = { R.id.w_touji_duotou, R.id.w_touji_kongtou, R.id.w_touji_taoli,
			R.id.w_shangye_duotou, R.id.w_shangye_kongtou, R.id.w_shangye_taoli,
			R.id.w_zongji_duotou, R.id.w_zongji_kongtou, R.id.w_zongji_taoli,
			R.id.w_qita_duotou, R.id.w_qita_kongtou, R.id.w_qita_taoli };
	private static final String[] KEYS = { "TouJiDuoTou", "TouJiKongTou", "TouJiTaoLi",
			"ShangYeDuoTou", "ShangYeKongTou", "ShangYeTaoLi",
			"ZongJiDuoTou", "ZongJiKongTou", "ZongJiTaoLi",
			"QiTaDuoTou", "QiTaKongTou", "QiTaTaoLi" };

	private ListView data_position_gold_list;
	private ArrayList<JsonData> positionList;
	private CommonAdapter<JsonData> mAdapter;
	private FX168Application mFX168Application;

	/** Used when the system re-creates the fragment; the arguments bring the status back. */
	public CFTCFragment() {
	}

	/**
	 * Only status goes into the arguments, which survive re-creation; initData reads it back.
	 */
	public CFTCFragment(String title, String status) {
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
		data_position_gold_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), positionList, R.layout.data_position_item2_layout) {
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				helper.setText(R.id.data_position_name, item.optString("Name"));
				// Last fills the y_ views and Now fills the w_ views. For i = 1, Last.TouJiKongTou
				// goes into y_touji_kongtou and Now.TouJiKongTou into w_touji_kongtou.
				JsonData last = item.optJson("Last");
				JsonData now = item.optJson("Now");
				for (int i = 0; i < KEYS.length; i++) {
					helper.setText(Y_IDS[i], last.optString(KEYS[i]));
					helper.setText(W_IDS[i], now.optString(KEYS[i]));
				}
			}
		});
		initData(mFX168Application.getTelephonyDeviceId());
	}

	private void initData(String EquipmentID) {
		OpsitionRequest.send(EquipmentID, getArguments().getString("status"), new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// Clearing before addAll makes each reply replace the rows instead of appending to
				// them.
				positionList.clear();
				positionList.addAll(data.optJson("List").toArrayList());
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
