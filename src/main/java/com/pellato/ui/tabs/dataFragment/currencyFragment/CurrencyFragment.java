/*
 * Computes demand-deposit interest from an amount, a day count and an annual rate fetched for the
 * chosen currency. onCreateView fills the currency picker from a string array, shows the first
 * entry and calls loadRate. loadRate runs posturl and rateOf on a new thread and posts the rate
 * back to mHandler as message 1, and mHandler writes it into data_rate. The calculate button reads
 * the amount, the days and the rate shown in data_rate, so it uses whatever rate the last accepted
 * reply left there. RegularFragment reuses posturl and rateOf.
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * @category 活期存款利息计算：利息 = 金额 × 年利率% × 天数 / 360
 * */
@SuppressLint("HandlerLeak")
public class CurrencyFragment extends BaseFragment implements View.OnClickListener {
	/** 存款利率，后面接币种代码 */
	String url = "http://api.newsapp.example/edu/GetAjaxData.aspx?page=newsapp&getType=3&code=";
	/**
	 * Shows the selected currency; its text is the code appended to url when the rate is fetched.
	 */
	TextView tv_currencytype;
	/** 按币种取得的活期年利率(%) */
	String interestrate;
	private EditText data_amount, data_day;
	private LinearLayout data_currencytype;
	private TextView data_rate, data_total, data_interest;
	private Button data_calculation;
	private OptionsPickerView pvOptions;
	private ArrayList<String> options1Items;
	/**
	 * Number of the newest rate fetch; loadRate raises it on the UI thread and mHandler compares
	 * replies against it.
	 */
	private int rateRequest;

	/**
	 * Bound to the looper of the thread that builds the fragment. A reply whose arg1 is not the
	 * current rateRequest is dropped, so if a second currency is picked before the first reply
	 * arrives, only the second rate is shown. An empty string from a failed fetch is shown too,
	 * which blanks data_rate and makes the calculate button do nothing.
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
		View view = inflater.inflate(R.layout.data_currencyfragment_layout, null);
		data_amount = (EditText) view.findViewById(R.id.data_amount);
		data_day = (EditText) view.findViewById(R.id.data_day);
		data_currencytype = (LinearLayout) view.findViewById(R.id.data_currencytype);
		tv_currencytype = (TextView) view.findViewById(R.id.tv_currencytype);
		data_rate = (TextView) view.findViewById(R.id.data_rate);
		data_calculation = (Button) view.findViewById(R.id.data_calculation);
		data_total = (TextView) view.findViewById(R.id.data_total);
		data_interest = (TextView) view.findViewById(R.id.data_interest);

		// The picker and the label both read options1Items; get(0) needs the data_currencytype
		// array to hold at least one entry.
		options1Items = new ArrayList<String>();
		String[] currencytype = getResources().getStringArray(R.array.data_currencytype);
		for (int i = 0; i < currencytype.length; i++) {
			options1Items.add(currencytype[i]);
		}
		tv_currencytype.setText(options1Items.get(0));
		OptionsPickerView();

		data_currencytype.setOnClickListener(this);
		data_calculation.setOnClickListener(this);
		// Fetches the rate for the first currency at once, so data_rate is filled without the
		// picker being opened.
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
		// options1 is the index into options1Items; the label is set before loadRate because
		// loadRate reads the code from that label.
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				tv_currencytype.setText(options1Items.get(options1));
				loadRate();
			}
		});
	}

	/**
	 * The rate is fetched on a worker thread; message 1 shows it.
	 */
	private void loadRate() {
		// The code and term are read here on the UI thread and captured as finals for the worker.
		// request tags this fetch: after three picks it is 3, and replies tagged 1 or 2 are
		// ignored.
		final int request = ++rateRequest;
		final String code = tv_currencytype.getText().toString();
		final String term = getString(R.string.data_current_view);
		new Thread(new Runnable() {
			/**
			 * The result travels in message 1 with its request number, so the handler keeps
			 * only the newest value.
			 */
			public void run() {
				String rate = rateOf(posturl((new StringBuilder())
						.append(url)
						.append(code)
						.toString()), term);

				// obtainMessage(what 1, arg1 request, arg2 0, obj rate) queues the reply on
				// mHandler's thread.
				mHandler.obtainMessage(1, request, 0, rate).sendToTarget();
			}
		}).start();
	}

	/**
	 * @Description: 请求地址，返回应答正文；出错时返回空串
	 */
	static String posturl(String url) {
		// Declared outside the try so the finally block can close the stream and disconnect
		// whether the read succeeded or threw.
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			// Each timeout is 6000 ms; a timeout, an HTTP error or a malformed URL ends in the
			// catch and yields an empty string.
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(6000);
			in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
			// stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 应答中存期 term 的利率；取不到时返回空串（活期和定期共用）
	 */
	static String rateOf(String result, String term) {
		try {
			// A body that is empty or not JSON, a missing List, or an entry without Term or Rate
			// throws; the empty catch swallows it and the method returns the empty string.
			JSONArray list = new JSONObject(result).getJSONArray("List");
			for (int i = 0; i < list.length(); i++) {
				// The first entry whose Term equals term exactly wins; later entries with the same
				// Term are never read.
				if (term.equals(list.getJSONObject(i).getString("Term"))) {
					return list.getJSONObject(i).getString("Rate");
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_currencytype:
			pvOptions.show();
			break;
		case R.id.data_calculation:
			String amount = data_amount.getText().toString();
			String day = data_day.getText().toString();
			String rate = data_rate.getText().toString();
			// Any empty field leaves the previous results in place.
			if (!ObjectUtil.isEmpty(amount) && !ObjectUtil.isEmpty(day) && !ObjectUtil.isEmpty(rate)) {
				// Text that Double.valueOf cannot parse, such as "abc", throws
				// NumberFormatException and the earlier results stay in place.
				try {
					// Example: amount 10000, rate 0.35 and 360 days give 10000 × 0.35 / 100 × 360
					// / 360 = 35, so the interest is 35 and the total is 10035, each passed to
					// saveNDecimalPart with 2.
					double interest = Double.valueOf(amount) * Double.valueOf(rate) / 100 * Double.valueOf(day) / 360;
					data_interest.setText(MoneyUtil.saveNDecimalPart(String.valueOf(interest), 2));
					data_total.setText(MoneyUtil.saveNDecimalPart(String.valueOf(Double.valueOf(amount) + interest), 2));
				} catch (NumberFormatException e) {
				}
			}
			break;
		}
	}
}
