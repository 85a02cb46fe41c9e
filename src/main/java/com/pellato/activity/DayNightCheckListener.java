/*
 * Flips the activity's heiye flag between 0 and 1 each time the switch changes, mirroring the new
 * state into ch1, into the "setting" preferences and into the screen colours through night() or
 * day().
 */
package com.pellato.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 是否进入夜间模式监听事件
 * ClassName: DayNightCheckListener 
 */
class DayNightCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SetActivity activity;

	DayNightCheckListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 存SharedPreferences设置文件,判断是否要书写
		SharedPreferences settings = activity.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// The branch follows heiye and ignores isChecked: 0 stores heiye=true and moves to 1,
		// while any other value removes the key and resets to 0.
		if (activity.heiye == 0) {
			editor.putBoolean("heiye", true);
			activity.heiye = 1;
			activity.ch1.setChecked(true);
			// 修改背景颜色
			activity.night();
		} else {
			activity.heiye = 0;
			activity.ch1.setChecked(false);
			editor.remove("heiye");
			// 修改背景颜色
			activity.day();
		}
		editor.commit();

	}
}
