/*
 * Computes fixed-term deposit interest from an amount, plus a currency and a term chosen in two
 * pickers. Both pickers are filled from string arrays in onCreateView, and a choice in either one
 * calls loadRate. loadRate fetches with CurrencyFragment.posturl on a new thread and extracts the
 * rate through doString, which matches the shown term label with CurrencyFragment.rateOf. mHandler
 * keeps only the reply of the newest fetch and writes it into data_rate. The calculate button
 * multiplies the amount and that rate by the month count MONTHS gives for the selected term.
 */
package com.pellato.ui.tabs.dataFragment.currencyFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pellato.R;
import com.pellato.ui.BaseFragment;
import com.pellato.util.MoneyUtil;
import com.pellato.util.ObjectUtil;

import static com.pellato.ui.tabs.dataFragment.currencyFragment.CurrencyFragment.posturl;

import java.util.ArrayList;

/**
 * @category 定期存款利息计算：利息 = 金额 × 年利率% × 存期月数 / 12
 * */
@SuppressLint("HandlerLeak")
public class RegularFragment extends BaseFragment implements View.OnClickListener {
	/** 存款利率，后面接币种代码 */
	String url = "http://api.newsapp.example/edu/GetAjaxData.aspx?page=newsapp&getType=3&code=";
	/**
	 * Shows the selected currency; its text is appended to url as the code.
	 */
	TextView tv_currencytype;
	/** 存期 data_storagetype 各项的月数 */
	private static final int[] MONTHS = { 3, 6, 12, 24, 36, 60 };
	/** 按币种和存期取得的定期年利率(%) */
	String interestrate;
	private EditText data_amount;
	private LinearLayout data_currencytype, data_storagetype;
	private TextView tv_storagetype;
	private TextView data_rate, data_total, data_interest;
	private Button data_calculation;
	private OptionsPickerView pvOptions, pvOptions2;
	private ArrayList<String> options1Items, options2Items;
	/** 选中的存期 */
	private int storagetype;
	/** 最近一次取利率的序号 */
	private int rateRequest;

	/**
	 * Drops any reply whose arg1 differs from rateRequest. If the currency and then the term
	 * change quickly, only the fetch started by the term change is shown. An empty reply blanks
	 * data_rate, and the calculation then does nothing.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.arg1 == rateRequest) {
					interestrate = (String) msg.obj;
					data_rate.setText(interestrate);
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_regularfragment_layout, null);
		data_amount = (EditText) view.findViewById(R.id.data_amount);
		data_currencytype = (LinearLayout) view.findViewById(R.id.data_currencytype);
		tv_currencytype = (TextView) view.findViewById(R.id.tv_currencytype);
		data_storagetype = (LinearLayout) view.findViewById(R.id.data_storagetype);
		tv_storagetype = (TextView) view.findViewById(R.id.tv_storagetype);
		data_rate = (TextView) view.findViewById(R.id.data_rate);
		data_calculation = (Button) view.findViewById(R.id.data_calculation);
		data_total = (TextView) view.findViewById(R.id.data_total);
		data_interest = (TextView) view.findViewById(R.id.data_interest);

		options1Items = new ArrayList<String>();
		String[] currencytype = getResources().getStringArray(R.array.data_currencytype);
		for (int i = 0; i < currencytype.length; i++) {
			options1Items.add(currencytype[i]);
		}
		tv_currencytype.setText(options1Items.get(0));
		options2Items = new ArrayList<String>();
		String[] storagetypes = getResources().getStringArray(R.array.data_storagetype);
		for (int i = 0; i < storagetypes.length; i++) {
			options2Items.add(storagetypes[i]);
		}
		// storagetype is still 0 here, so the first term label matches the preselection made in
		// initStorageTypePicker.
		tv_storagetype.setText(options2Items.get(storagetype));
		OptionsPickerView();
		initStorageTypePicker();

		data_currencytype.setOnClickListener(this);
		data_storagetype.setOnClickListener(this);
		data_calculation.setOnClickListener(this);
		// Fetches the rate for the first currency and the first term at once.
		loadRate();
		return view;
	}

	/**
	 * @Description: 选择币种，选中后重新取利率
	 */
	private void OptionsPickerView() {
		pvOptions = new OptionsPickerView<String>(getActivity());
		pvOptions.setPicker(options1Items);
		pvOptions.setCyclic(false);
		pvOptions.setSelectOptions(0);
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				tv_currencytype.setText(options1Items.get(options1));
				loadRate();
			}
		});
	}

	/**
	 * @Description: 选择存期，选中后重新取利率
	 */
	private void initStorageTypePicker() {
		pvOptions2 = new OptionsPickerView<String>(getActivity());
		pvOptions2.setPicker(options2Items);
		pvOptions2.setCyclic(false);
		pvOptions2.setSelectOptions(storagetype);
		pvOptions2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// storagetype is set before the label and before loadRate, so the MONTHS lookup in
				// the calculation and the term matched in the reply both follow this choice.
				storagetype = options1;
				tv_storagetype.setText(options2Items.get(options1));
				loadRate();
			}
		});
	}

	/**
	 * The rate is fetched on a worker thread; message 1 shows it.
	 */
	private void loadRate() {
		// The currency code is read inside run, and doString reads the term label there too, so
		// both come from the views at the time the worker executes.
		final int request = ++rateRequest;
		new Thread(new Runnable() {
			/**
			 * The result travels in message 1 with its request number; the handler keeps only
			 * the latest request.
			 */
			public void run() {
				String rate = doString(posturl((new StringBuilder())
						.append(url)
						.append(tv_currencytype.getText().toString())
						.toString()));

				mHandler.obtainMessage(1, request, 0, rate).sendToTarget();
			}
		}).start();
	}

	/**
	 * @Description: 从应答 {"List":[{"Term","Rate"}]} 中取所选存期的利率；取不到时返回空串
	 */
	String doString(String result) {
		// The term label must equal a Term value in the reply exactly, or the result is the empty
		// string.
		return CurrencyFragment.rateOf(result, tv_storagetype.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_currencytype:
			pvOptions.show();
			break;
		case R.id.data_storagetype:
			pvOptions2.show();
			break;
		case R.id.data_calculation:
			String amount = data_amount.getText().toString();
			String rate = data_rate.getText().toString();
			// Any empty field leaves the previous results in place.
			if (!ObjectUtil.isEmpty(amount) && !ObjectUtil.isEmpty(rate)) {
				// A field that Double.valueOf cannot parse ends in the empty catch, which keeps
				// the earlier results.
				try {
					// Example: amount 10000, rate 1.5 and storagetype 2 give 10000 × 1.5 / 100 ×
					// 12 / 12 = 150, so the interest is 150 and the total is 10150, each passed to
					// saveNDecimalPart with 2.
					double interest = Double.valueOf(amount) * Double.valueOf(rate) / 100 * MONTHS[storagetype] / 12;
					data_interest.setText(MoneyUtil.saveNDecimalPart(String.valueOf(interest), 2));
					data_total.setText(MoneyUtil.saveNDecimalPart(String.valueOf(Double.valueOf(amount) + interest), 2));
				} catch (NumberFormatException e) {
				}
			}
			break;
		}
	}
}
