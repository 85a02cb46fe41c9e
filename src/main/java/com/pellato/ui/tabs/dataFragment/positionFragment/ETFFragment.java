/*
 * Shows gold ETF holdings in a top list and silver ETF holdings in a bottom list; each row is a
 * data input time and a value. Both lists are ListViewForScrollView and share one item layout.
 * onActivityCreated creates one adapter per list and sends OpsitionRequest with the device id and
 * the status argument. A single callback rebuilds both lists from the reply's HJList and BYList
 * arrays and then notifies both adapters.
 */
package com.pellato.ui.tabs.dataFragment.positionFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.OpsitionRequest;
import com.pellato.types.Position;
import com.pellato.ui.BaseFragment;
import com.pellato.view.ListViewForScrollView;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

/**
 * @category ETF持仓：黄金ETF(HJList)在上，白银ETF(BYList)在下
 * */
public class ETFFragment extends BaseFragment {
	private ListViewForScrollView data_top_position_gold_list, data_bottom_position_gold_list;
	private ArrayList<Position.HJList> hjList;
	private ArrayList<Position.BYList> byList;
	private CommonAdapter<Position.HJList> hjAdapter;
	private CommonAdapter<Position.BYList> byAdapter;
	private FX168Application mFX168Application;

	/** Used when the system re-creates the fragment; the arguments bring the status back. */
	public ETFFragment() {
	}

	/**
	 * Only status goes into the arguments, which survive re-creation; initData reads it back.
	 */
	public ETFFragment(String title, String status) {
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_position_content_layout, null);
		data_top_position_gold_list = (ListViewForScrollView) view.findViewById(R.id.data_top_position_gold_list);
		data_bottom_position_gold_list = (ListViewForScrollView) view.findViewById(R.id.data_bottom_position_gold_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mFX168Application = (FX168Application) getActivity().getApplicationContext();
		hjList = new ArrayList<Position.HJList>();
		byList = new ArrayList<Position.BYList>();
		// hjList backs the top list and byList the bottom one; both adapters must exist before the
		// request is sent, because the callback notifies both.
		data_top_position_gold_list.setAdapter(hjAdapter = new CommonAdapter<Position.HJList>(getActivity(), hjList, R.layout.data_position_gold_item_layout) {
			@Override
			public void convert(ViewHolder helper, Position.HJList item) {
				helper.setText(R.id.data_position_datainputtime, item.getDataInputTime());
				helper.setText(R.id.data_position_datavalve, item.getDatavalve());
			}
		});
		data_bottom_position_gold_list.setAdapter(byAdapter = new CommonAdapter<Position.BYList>(getActivity(), byList, R.layout.data_position_gold_item_layout) {
			@Override
			public void convert(ViewHolder helper, Position.BYList item) {
				helper.setText(R.id.data_position_datainputtime, item.getDataInputTime());
				helper.setText(R.id.data_position_datavalve, item.getDatavalve());
			}
		});
		initData(mFX168Application.getTelephonyDeviceId());
	}

	private void initData(String EquipmentID) {
		OpsitionRequest.send(EquipmentID, getArguments().getString("status"), new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// Each list is cleared and rebuilt on its own, so a reply with an empty BYList
				// empties only the silver list.
				hjList.clear();
				for (JsonData item : data.optJson("HJList").toArrayList()) {
					hjList.add(new Position.HJList(item));
				}
				byList.clear();
				for (JsonData item : data.optJson("BYList").toArrayList()) {
					byList.add(new Position.BYList(item));
				}
				hjAdapter.notifyDataSetChanged();
				byAdapter.notifyDataSetChanged();
			}
		});
	}
}
