/*
 * Shows one bank's foreign-exchange quote table and lets the user switch banks with a
 * single-column picker. onCreate creates the shared lists and binds the views. initData then
 * requests the bank list and the quotes for the default code "ABC" and attaches the adapter, and
 * only after that is the picker built over options1Items. The bank response fills bankList and two
 * parallel arrays, BankName and BankCode, whose shared index links a picker row to its code.
 * Picking a row sends a new quote request whose result replaces the contents of quotePjList, the
 * list the adapter renders.
 */
package com.pellato.ui.tabs.dataFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.ExchangeQuotationBankRequest;
import com.pellato.request.ExchangeQuotationListRequest;
import com.pellato.ui.BaseDataActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;
import com.github.androidprogresslayout.ProgressLayout;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

/**
 * @Description:外汇牌价
 *
 **/
public class ExchangeQuotationActivity extends BaseDataActivity implements
		View.OnClickListener {
	private ListView data_exchange_list;
	/**
	 * Rows shown by mAdapter; loadList clears and refills this same list and then notifies
	 * mAdapter, which was constructed with it.
	 */
	private ArrayList<JsonData> quotePjList;
	private LinearLayout data_bank_selected;
	private TextView data_bank_name, data_bank_data;
	private RelativeLayout no_related;
	private FX168Application mFX168Application;
	private ProgressLayout progressLayout;
	private OptionsPickerView pvOptions;
	private CommonAdapter<JsonData> mAdapter;
	private ArrayList<JsonData> bankList;
	/**
	 * Picker rows; loadBank appends one entry per bank name in bankList order, so row i
	 * corresponds to BankCode[i].
	 */
	private ArrayList<String> options1Items;
	/**
	 * Parallel arrays rebuilt by loadBank from bankList, where BankName[i] and BankCode[i]
	 * describe the same bank.
	 */
	private String[] BankName, BankCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getApplicationContext();
		bankList = new ArrayList<JsonData>();
		quotePjList = new ArrayList<JsonData>();
		options1Items = new ArrayList<String>();
		initView();
		// The first quote request uses code "ABC" before any bank list has arrived; the bank name
		// label is filled in later by loadBank.
		initData(mFX168Application.getTelephonyDeviceId(), "ABC");
		// Built after initView so data_bank_name exists for the selection listener; options1Items
		// may still be empty at this point.
		OptionsPickerView();
	}

	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("外汇牌价");
		setContentLayout(R.layout.data_exchangequotation_layout);
		data_bank_selected = (LinearLayout) findViewById(R.id.data_bank_selected);
		data_bank_name = (TextView) findViewById(R.id.data_bank_name);
		data_bank_data = (TextView) findViewById(R.id.data_bank_data);
		data_bank_data.setText(DateUtil.getSysData());
		progressLayout = (ProgressLayout) findViewById(R.id.progress);
		data_exchange_list = (ListView) findViewById(R.id.data_exchange_list);
		no_related = (RelativeLayout) findViewById(R.id.no_related);

		getdata_left_btn().setOnClickListener(this);
		data_bank_selected.setOnClickListener(this);
	}

	/**
	 * @Description: 选择银行
	 * @return void
	 */
	private void OptionsPickerView() {
		pvOptions = new OptionsPickerView<String>(this);
		// 选项1
		pvOptions.setPicker(options1Items);

		// 不循环滚动
		pvOptions.setCyclic(false);
		// 初始默认选中
		pvOptions.setSelectOptions(0);
		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						if (options1 >= options1Items.size()) {
							return;
						}
						String tx = options1Items.get(options1);
						data_bank_name.setText(tx);
						// The same index picks the code, so with banks [A→X, B→Y] choosing row 1
						// shows B and requests quotes for Y.
						loadList(mFX168Application.getTelephonyDeviceId(), BankCode[options1]);
					}
				});
	}

	/**
	 * @Description: 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The back button closes the screen; the bank row opens the picker built in onCreate.
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		case R.id.data_bank_selected:
			pvOptions.show();
			break;
		}
	}

	/**
	 * @Description: 加载银行
	 * @param EquipmentID
	 * @return void
	 */
	private void loadBank(String EquipmentID) {
		ExchangeQuotationBankRequest.send(EquipmentID,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// On an empty response nothing is changed, so the previous bank data and
						// label stay.
						if (!ObjectUtil.isEmpty(data)) {
							bankList.clear();
							// Replaces bankList wholesale with the response's List array before
							// both parallel arrays are derived from it.
							bankList.addAll(data.optJson("List").toArrayList());
							BankName = getBankName(bankList);
							BankCode = getBankCode(bankList);
							// With no banks the label and picker rows are left untouched;
							// otherwise the first bank's name becomes the label.
							if (BankName.length > 0) {
								data_bank_name.setText(BankName[0]);
								for (int i = 0; i < BankName.length; i++) {
									options1Items.add(BankName[i]);
								}
							}
						}

					}
				});
	}

	/**
	 * @Description: 外汇牌价列表
	 * @param EquipmentID
	 * @param Bank
	 * @return void
	 */
	private void loadList(String EquipmentID, String Bank) {
		ExchangeQuotationListRequest.send(EquipmentID, Bank,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// A non-empty List hides the no-data view and replaces the rows; an empty
						// one shows it and clears the rows. Both paths switch the progress layout
						// to its content and call notifyDataSetChanged, which needs mAdapter
						// already assigned by initData.
						if (data.optJson("List").toArrayList().size() > 0) {
							progressLayout.showContent();
							no_related.setVisibility(View.GONE);
							quotePjList.clear();
							quotePjList.addAll(data.optJson("List")
									.toArrayList());
							mAdapter.notifyDataSetChanged();
						} else {
							progressLayout.showContent();
							no_related.setVisibility(View.VISIBLE);
							quotePjList.clear();
							mAdapter.notifyDataSetChanged();
						}
					}

				});
	}

	/**
	 * @Description: 数据初始化
	 * @param EquipmentID
	 * @param Bank
	 * @return void
	 */
	private void initData(String EquipmentID, String Bank) {
		loadBank(mFX168Application.getTelephonyDeviceId());
		loadList(EquipmentID, Bank);
		// The adapter renders quotePjList with the item layout; assigning mAdapter in the same
		// statement makes it available to the loadList callback.
		data_exchange_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				this, quotePjList, R.layout.data_exchangequotation_item_layout) {
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				// Each of the five columns is written only when the row layout has that view, so a
				// layout lacking a column does not fail.
				if (helper.getView(R.id.data_country) != null)
					helper.setText(R.id.data_country, item
							.optString("currencyname"));
				if (helper.getView(R.id.data_spotbuy) != null)
					helper.setText(R.id.data_spotbuy, item.optString("BUY_XH"));
				if (helper.getView(R.id.data_spotsell) != null)
					helper.setText(R.id.data_spotsell, item
							.optString("SALE_XH"));
				if (helper.getView(R.id.data_oofbuy) != null)
					helper.setText(R.id.data_oofbuy, item.optString("BUY_XC"));
				if (helper.getView(R.id.data_oofsell) != null)
					helper.setText(R.id.data_oofsell, item.optString("SALE_XC"));
			}
		});

	}

	/**
	 * @Description: 获取银行名称
	 * @param bankList
	 * @return String[]
	 */
	private String[] getBankName(ArrayList<JsonData> bankList) {
		String bankName[];
		// A null list yields a one-element default name, matching getBankCode's one-element result
		// for null, so both arrays keep the same length.
		if (bankList == null) {
			bankName = new String[1];
			bankName[0] = "农业银行";
		} else {
			// Otherwise names follow bankList order, one per entry.
			bankName = new String[bankList.size()];
			for (int i = 0; i < bankList.size(); i++) {
				bankName[i] = bankList.get(i).optString("BankName");
			}
		}
		return bankName;
	}

	/**
	 * @Description: 获取银行名称对应的银行编号
	 * @param bankList
	 * @param BankName
	 * @return String
	 */
	@SuppressWarnings("unused")
	private String getBankCode(ArrayList<JsonData> bankList, String BankName) {
		String bankCode = null;
		if (bankList == null) {
			// A null list returns "ABC", the same code onCreate uses for the first request.
			bankCode = "ABC";
		} else {
			// Scans every entry without stopping, so with duplicate names the last match's code
			// wins; no match leaves null.
			for (int i = 0; i < bankList.size(); i++) {
				if (BankName.equals(bankList.get(i).optString("BankName"))) {
					bankCode = bankList.get(i).optString("bankcode");
				}
			}
		}
		return bankCode;
	}

	/**
	 * @Description:获取银行编号
	 * @param bankList
	 * @return String[]
	 */
	private String[] getBankCode(ArrayList<JsonData> bankList) {
		String bankCode[];
		// A null list gives a single placeholder code so the indexes line up with getBankName's
		// null case.
		if (bankList == null) {
			bankCode = new String[1];
			bankCode[0] = "";
		} else {
			// Codes follow bankList order, index for index with getBankName.
			bankCode = new String[bankList.size()];
			for (int i = 0; i < bankList.size(); i++) {
				bankCode[i] = bankList.get(i).optString("bankcode");
			}
		}
		return bankCode;
	}
}
