/*
 * Lists central bank interest rates fetched from the network. onCreate sets up the views and
 * caches the application object. initData then sends a CentralBankRequest keyed by the device id
 * and binds a CommonAdapter over infomation_listNews. When the response arrives, its "list" array
 * replaces that list's contents and the adapter is notified; an empty array instead shows the
 * no_related panel. Each row maps one JSON entry through CentralBank.CentralBankContent onto its
 * text fields and a flag image.
 */
package com.pellato.ui.tabs.dataFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.CentralBankRequest;
import com.pellato.types.CentralBank;
import com.pellato.ui.BaseDataActivity;
import com.github.androidprogresslayout.ProgressLayout;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

public class CentralBankActivity extends BaseDataActivity implements View.OnClickListener{
	/**
	 * Backing list shared with the adapter; only the request callback changes it, and it always
	 * clears the list first.
	 */
	private ArrayList<JsonData> infomation_listNews;
	private CommonAdapter<JsonData> mAdapter;
	private ListView data_centralbank_list;
	private ProgressLayout progressLayout;
	private RelativeLayout no_related;
	private FX168Application mFX168Application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// initView must run first, because it assigns mFX168Application, which this line
		// dereferences.
		initData(mFX168Application.getTelephonyDeviceId());
	}

	private void initView() {
		mFX168Application = (FX168Application)getApplicationContext();
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("央行利率");
		setContentLayout(R.layout.data_centralbank_layout);
		infomation_listNews = new ArrayList<JsonData>();
		progressLayout = (ProgressLayout)findViewById(R.id.progress);
		data_centralbank_list = (ListView)findViewById(R.id.data_centralbank_list);
		no_related = (RelativeLayout)findViewById(R.id.no_related);
		
		getdata_left_btn().setOnClickListener(this);
	}
	
	private void loadCentralBank(String EquipmentID) {
		CentralBankRequest.send(EquipmentID, new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// Both branches call showContent and clear the list, so a reload never
						// keeps stale rows; only the no_related panel's visibility differs.
						if (data.optJson("list").toArrayList().size()>0) {
							progressLayout.showContent();
							no_related.setVisibility(View.GONE);
							infomation_listNews.clear();
							infomation_listNews.addAll(data.optJson("list").toArrayList());
							mAdapter.notifyDataSetChanged();
						}else {
							progressLayout.showContent();
							no_related.setVisibility(View.VISIBLE);
							infomation_listNews.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
		});
	}
	
	private void initData(String EquipmentID) {
		// The request is sent before mAdapter is assigned below, and the callback calls
		// mAdapter.notifyDataSetChanged, so the response must be delivered after this method
		// returns.
		loadCentralBank(EquipmentID);
		// mAdapter is assigned inside the setAdapter call, so the callback notifies the same
		// instance that is bound to the list.
		data_centralbank_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(this, infomation_listNews, R.layout.data_centralbank_item_layout) {
					@Override
					public void convert(ViewHolder helper, JsonData item) {
						// Each getView check skips a field whose view is absent from the row
						// layout instead of writing to it.
						CentralBank.CentralBankContent centralBankContent  = new CentralBank.CentralBankContent(item);
						if (helper.getView(R.id.data_centralbank_country) != null) {
							helper.setText(R.id.data_centralbank_country, centralBankContent.getCountry());
						}
						if (helper.getView(R.id.data_centralbank_countrycontent) != null) {
							helper.setText(R.id.data_centralbank_countrycontent, centralBankContent.getColumnName());
						}
						if (helper.getView(R.id.data_centralbank_interestrate) != null) {
							helper.setText(R.id.data_centralbank_interestrate, centralBankContent.getValue());
						}
						if (helper.getView(R.id.data_centralbank_point) != null) {
							helper.setText(R.id.data_centralbank_point, centralBankContent.getChange());
						}
						if (helper.getView(R.id.data_centralbank_time) != null) {
							helper.setText(R.id.data_centralbank_time, centralBankContent.getNowDate());
						}
						if (helper.getView(R.id.data_centralbank_nexttime) != null) {
							helper.setText(R.id.data_centralbank_nexttime, centralBankContent.getNextDate());
						}
						// The colour comes from getChangeColor and is applied to the same point
						// view that shows the change text.
						if (helper.getView(R.id.data_centralbank_point) != null) {
							helper.setTextColor(R.id.data_centralbank_point, centralBankContent.getChangeColor());
						}
						// The flag is chosen by the first substring found in getCountry, tested in
						// this order; for example, a country string containing 欧元 gets eur_dollar.
						// The 中国, 香港 and 台湾 matches share cny_dollar, as does any string matching
						// none of the checks.
						if (helper.getView(R.id.data_centralbank_dollar) != null) {
							if (centralBankContent.getCountry().contains("美国")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.usa_dollar);
							}else if (centralBankContent.getCountry().contains("欧元")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.eur_dollar);
							}else if (centralBankContent.getCountry().contains("日本")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.jyp_dollar);
							}else if (centralBankContent.getCountry().contains("瑞士")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.cfh_dollar);
							}else if (centralBankContent.getCountry().contains("英国")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.gbp_dollar);
							}else if (centralBankContent.getCountry().contains("加拿大")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.cad_dollar);
							}else if (centralBankContent.getCountry().contains("澳大利亚")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.aodaliya);
							}else if (centralBankContent.getCountry().contains("中国")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.cny_dollar);
							}else if (centralBankContent.getCountry().contains("香港")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.cny_dollar);
							}else if (centralBankContent.getCountry().contains("台湾")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.cny_dollar);
							}else if (centralBankContent.getCountry().contains("丹麦")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.denmark_dollar);
							}else if (centralBankContent.getCountry().contains("挪威")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.norway_dollar);
							}else if (centralBankContent.getCountry().contains("瑞典")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.sweden_dollar);
							}else if (centralBankContent.getCountry().contains("新西兰")) {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.newzealand_dollar);
							}else {
								helper.setBackgroundRes(R.id.data_centralbank_dollar, R.drawable.cny_dollar);
							}
						}
					}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, and it closes the activity.
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
