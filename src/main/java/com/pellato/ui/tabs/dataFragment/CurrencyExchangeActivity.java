/*
 * Converts an entered amount between two currencies at the rates of several banks. Both currency
 * labels come from the data_currency_name string array. They can be changed through two
 * single-level pickers or swapped with one button, and none of these actions sends a request.
 * Pressing the calculation button calls initData, which requests rates for the two labels and
 * binds a new adapter that multiplies the amount by each bank's rate. The first load uses the
 * amount "0" with the default labels.
 */
package com.pellato.ui.tabs.dataFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.CurrencyExchangeRequest;
import com.pellato.ui.BaseDataActivity;
import com.pellato.util.MoneyUtil;
import com.pellato.util.ObjectUtil;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;

public class CurrencyExchangeActivity extends BaseDataActivity implements View.OnClickListener{
	private LinearLayout data_currency_hold,data_currency_hold2;
	private EditText data_currency_number;
	private TextView data_currency_hold_name,data_currency_hold_name2;
	private Button data_currency_calculation;
	private ImageView data_currency_exchange;
	private ListView data_exchange_list;
	private ArrayList<String> options1Items ;
	private OptionsPickerView pvOptions1,pvOptions2;
	private String[] BankName;
	private CommonAdapter<JsonData> mAdapter;
	private ArrayList<JsonData> bankList;
	private FX168Application mFX168Application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application)getApplicationContext();
		options1Items = new ArrayList<String>();
		bankList = new ArrayList<JsonData>();
		// BankName has to be loaded before initView, which reads BankName[2] and BankName[3] for
		// the default labels, so the array needs at least four entries.
		BankName =getResources().getStringArray(R.array.data_currency_name);
		for (int i = 0; i < BankName.length; i++) {
			options1Items.add(BankName[i]);
		}
		initView();
		// Amount "0" makes every initial sum zero, while the rate column still shows each bank's
		// ratio.
		initData("0", data_currency_hold_name.getText().toString(), data_currency_hold_name2.getText().toString());
		initHoldPicker();
		initHold2Picker();
	}

	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("货币兑换");
		setContentLayout(R.layout.data_currencyexchange_layout);
		data_currency_hold = (LinearLayout)findViewById(R.id.data_currency_hold);
		data_currency_hold_name = (TextView)findViewById(R.id.data_currency_hold_name);
		data_currency_hold_name.setText(BankName[2]);
		data_currency_exchange= (ImageView)findViewById(R.id.data_currency_exchange);
		data_currency_hold2 = (LinearLayout)findViewById(R.id.data_currency_hold2);
		data_currency_hold_name2 = (TextView)findViewById(R.id.data_currency_hold_name2);
		data_currency_hold_name2.setText(BankName[3]);
		data_currency_number = (EditText)findViewById(R.id.data_currency_number);
		data_currency_calculation = (Button)findViewById(R.id.data_currency_calculation);
		data_exchange_list = (ListView)findViewById(R.id.data_exchange_list);
		
		getdata_left_btn().setOnClickListener(this);
		data_currency_hold.setOnClickListener(this);
		data_currency_exchange.setOnClickListener(this);
		data_currency_hold2.setOnClickListener(this);
		data_currency_calculation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		case R.id.data_currency_hold:
			pvOptions1.show();
			break;
		case R.id.data_currency_exchange:
			String title1 = data_currency_hold_name.getText().toString();
			String title2 = data_currency_hold_name2.getText().toString();

			// Only the labels are swapped; the list keeps the old results until the calculation
			// button is pressed.
			data_currency_hold_name.setText(title2);
			data_currency_hold_name2.setText(title1);
			break;
		case R.id.data_currency_hold2:
			pvOptions2.show();
			break;
		case R.id.data_currency_calculation:
			// An empty amount is ignored; a non-numeric one still sends the request and ends up as
			// blank sums.
			if (!ObjectUtil.isEmpty(data_currency_number.getText().toString())) {
				initData(data_currency_number.getText().toString(),data_currency_hold_name.getText().toString(), data_currency_hold_name2.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	private void initHoldPicker() {
		pvOptions1 = new OptionsPickerView<String>(this);//条件选择器  
        
		//设置数据
		pvOptions1.setPicker(options1Items);
		pvOptions1.setCyclic(false);//循环与否
		// Index 2 is the entry initView puts in the first label, so the picker opens on the
		// current default; the second picker uses index 3 the same way.
		pvOptions1.setSelectOptions(2);//设置默认选中项
		pvOptions1.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1);
				data_currency_hold_name.setText(tx);
			}
		});
	}
	
	private void initHold2Picker() {
		pvOptions2 = new OptionsPickerView<String>(this);//条件选择器  
        
		//设置数据
		pvOptions2.setPicker(options1Items);
		pvOptions2.setCyclic(false);//循环与否
		pvOptions2.setSelectOptions(3);//设置默认选中项
		pvOptions2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1);
				data_currency_hold_name2.setText(tx);
			}
		});
	}
	
	private void loadCurrencyExchange(String holdCu,String changeCu) {
		CurrencyExchangeRequest.send(holdCu, changeCu, new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						System.out.println(data.toString());
						// bankList is cleared and refilled in place because every adapter built by
						// initData wraps this same list.
						bankList.clear();
						bankList.addAll(data.optJson("BankListHuiLv").toArrayList());
						mAdapter.notifyDataSetChanged();
					}
		});
	}
	
	private void initData(final String data_currency_number,String holdCu,String changeCu) {
		loadCurrencyExchange(holdCu, changeCu);
		// A new adapter is built on each calculation so that convert captures that call's amount.
		// The request above is sent before mAdapter is reassigned, and the callback notifies
		// whichever adapter mAdapter holds when the response arrives.
		data_exchange_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(this, bankList, R.layout.data_currencyexchange_item_layout) {
					@Override
					public void convert(ViewHolder holder, JsonData item) {
						if (holder.getView(R.id.data_currencyexchange_sum) != null) {
							try {
								// The sum is the amount times bankHuiLv, passed to
								// MoneyUtil.saveNDecimalPart with 4; for example, amount "100" and
								// rate "6.5" give the input string "650.0". A
								// NumberFormatException from either value leaves the sum blank.
								holder.setText(R.id.data_currencyexchange_sum, MoneyUtil.saveNDecimalPart(String.valueOf(Double.valueOf(data_currency_number)*Double.valueOf(item.optString("bankHuiLv"))), 4));
							} catch (NumberFormatException e) {
								holder.setText(R.id.data_currencyexchange_sum, "");
							}
						}
						if (holder.getView(R.id.data_currencyexchange_bank) != null) {
							holder.setText(R.id.data_currencyexchange_bank, item.optString("BankName"));
						}
						if (holder.getView(R.id.data_currencyexchange_proportion) != null) {
							// Shows the rate as a ratio, for example "( 1 :6.5 )" for a rate of
							// 6.5.
							holder.setText(R.id.data_currencyexchange_proportion, "( 1 :" + item.optString("bankHuiLv")+" )");
						}
					}
		});
	}
}
