/*
 * Switches one screen between CurrencyFragment and RegularFragment using a two-button toggle
 * supplied by the base activity. Each fragment is created and added to ly_content only on first
 * use. Later switches hide the other fragment and show the chosen one again, so both keep their
 * state. onCheckedChaged restyles the two buttons and calls showFragment with 1 or 2.
 */
package com.pellato.ui.tabs.dataFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pellato.R;
import com.pellato.ui.BaseDataActivity;
import com.pellato.ui.tabs.dataFragment.currencyFragment.CurrencyFragment;
import com.pellato.ui.tabs.dataFragment.currencyFragment.RegularFragment;
import com.pellato.view.RadioButton;

public class CurrencyFxchangeActivity extends BaseDataActivity implements View.OnClickListener,RadioButton.OnCheckedChangedListener{
	private FragmentManager fm;
	private CurrencyFragment currencyFragment;
	private RegularFragment regularFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// fm must be set before showFragment(1), which opens its transaction.
		fm = getSupportFragmentManager();
		showFragment(1);
		setdata_left_btn(R.drawable.selector_personal_back_image);
		hidedata_right_btn();
		hideTitleView();
		showdata_rb();
		
		getdata_left_btn().setOnClickListener(this);
		getdata_rb_current().setOnCheckChangedListener(this);
		getdata_rb_regular().setOnCheckChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void showFragment(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		// Every existing fragment is hidden first, so an index other than 1 or 2 leaves the
		// container showing nothing.
		hideFragments(ft);
		switch (index) {
		case 1:
			if (currencyFragment != null) {
				ft.show(currencyFragment);
			} else {
				currencyFragment = new CurrencyFragment();
				ft.add(R.id.ly_content, currencyFragment);
			}
			break;
		case 2:
			if (regularFragment != null) {
				ft.show(regularFragment);
			} else {
				regularFragment = new RegularFragment();
				ft.add(R.id.ly_content, regularFragment);
			}
			break;

		default:
			break;
		}
		// All hide, show and add steps are applied together in this one commit.
		ft.commit();
	}

	public void hideFragments(FragmentTransaction ft) {
		if (currencyFragment != null) {
			ft.hide(currencyFragment);
		}
		if (regularFragment != null) {
			ft.hide(regularFragment);
		}
	}

	@Override
	public void onCheckedChaged(int id, boolean checked) {
		// Each case sets both buttons' checked state and colours itself, so after any click
		// exactly one side is styled as selected.
		switch (id) {
		case R.id.rb_current:
			getdata_rb_current().setChecked(true);
			getdata_rb_regular().setChecked(false);
			getdata_rb_current().setCheckedBg(R.drawable.data_radio_left_selected);
			// The selected side gets white text and the other side gets #4880da.
			getdata_rb_current().setTextColor(Color.parseColor("#FFFFFF"));
			getdata_rb_regular().setUnCheckedBg(R.drawable.data_radio_right_unselected);
			getdata_rb_regular().setTextColor(Color.parseColor("#4880da"));
			showFragment(1);
			break;
		case R.id.rb_regular:
			getdata_rb_regular().setChecked(true);
			getdata_rb_current().setChecked(false);
			getdata_rb_regular().setCheckedBg(R.drawable.data_radio_right_selected);
			getdata_rb_regular().setTextColor(Color.parseColor("#FFFFFF"));
			getdata_rb_current().setUnCheckedBg(R.drawable.data_radio_left_unselected);
			getdata_rb_current().setTextColor(Color.parseColor("#4880da"));
			showFragment(2);
			break;

		default:
			break;
		}
	}
}
