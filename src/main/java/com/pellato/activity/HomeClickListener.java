/*
 * Clicking returns from SetActivity to HomeActivity, closing the settings screen and sliding the
 * new screen in from the left.
 */
package com.pellato.activity;

import android.content.Intent;
import android.view.View;

import com.pellato.R;

/**
 * 主页监听事件
 * ClassName: HomeClickListener 
 */
class HomeClickListener implements View.OnClickListener{
	
	final SetActivity activity;
	
	HomeClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent1 = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent1);
		// finish() takes the settings screen off the back stack, so Back from home does not return
		// here.
		activity.finish();
		//左右切换效果
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
