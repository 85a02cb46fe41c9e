/*
 * Opens SetActivity when clicked, closes WordActivity and plays a slide transition.
 */
package com.pellato.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pellato.R;

/**
 * 打开设置页面按钮点击事件监听
 */
class WordActivityOpenSetListener implements OnClickListener {

	final WordActivity activity;

	WordActivityOpenSetListener(WordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetActivity.class);
		activity.startActivity(intent);
		// overridePendingTransition must come right after startActivity and finish to replace
		// their default animation.
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}
}
