/*
 * Saves the switch state as push_switch in the application's preferences, then resumes or stops
 * JPush and queues a PostNewsPush task on TaskExecutor.
 */
package com.pellato.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.pellato.sys.TaskExecutor;

/**
 * 推送开关监听事件
 * ClassName: PushCheckListener 
 */
class PushCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SetActivity activity;

	PushCheckListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		SharedPreferences.Editor editor = activity.mFX168Application
				.getmPrefs().edit();
		// Unlike the other setting listeners, this one trusts isChecked rather than a stored 0/1
		// flag.
		editor.putBoolean("push_switch", isChecked);
		editor.commit();
		if (isChecked) {
			JPushInterface.resumePush(activity.getApplicationContext());
			// "1" is sent when push is switched on and "2" when it is switched off.
			TaskExecutor.Execute(activity.new PostNewsPush("1"));
		} else {
			JPushInterface.stopPush(activity.getApplicationContext());
			TaskExecutor.Execute(activity.new PostNewsPush("2"));
			activity.ch2.setChecked(activity.ch2.isChecked());
		}
	
	}
}
