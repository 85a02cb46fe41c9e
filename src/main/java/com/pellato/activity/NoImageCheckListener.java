/*
 * When a network connection is available, flips the activity's wutu flag between 0 and 1, saves it
 * in the "setting" preferences and mirrors it into ch3. Offline, it shows a toast and puts the
 * switch back to the stored state.
 */
package com.pellato.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * 无图模式监听事件
 * ClassName: NoImageCheckListener 
 */
class NoImageCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	final SetActivity activity;

	NoImageCheckListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 存SharedPreferences设置文件,判断是否要书写
		if (activity.networkUtils.isConnectInternet()) {
			SharedPreferences settings = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor =settings.edit();
			// The stored flag decides, not isChecked: 0 writes wutu=true, and anything else
			// removes the key.
			if (activity.wutu==0) {
				editor.putBoolean("wutu", true);
				activity.wutu=1;
				activity.ch3.setChecked(true);
			} else {
				activity.wutu =0;
				activity.ch3.setChecked(false);
				editor.remove("wutu");
			}
			editor.commit();
		}else {
			// Offline, wutu and the prefs stay unchanged.
			Toast.makeText(activity, "网络连接不可用，请检查您的网络111111", Toast.LENGTH_LONG).show();
			// Detaching this listener first keeps the setChecked call below from re-entering
			// onCheckedChanged; it is attached again afterwards.
			buttonView.setOnCheckedChangeListener(null);
			buttonView.setChecked(activity.wutu == 1);
			buttonView.setOnCheckedChangeListener(this);
		}
				
	}
}
