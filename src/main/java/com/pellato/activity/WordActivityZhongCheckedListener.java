/*
 * Handles a change on the zhong checkbox: when the zhong flag is 0 it checks ch2 alone and stores
 * zhong, otherwise it unchecks ch2 and drops the key.
 */
package com.pellato.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class WordActivityZhongCheckedListener implements OnCheckedChangeListener {


	final WordActivity activity;

	WordActivityZhongCheckedListener(WordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		int i=activity. zhong;
		if (i == 0) {
			activity. ch1.setChecked(false);
			activity. ch2.setChecked(true);
			activity. ch3.setChecked(false);
			activity.zhong = 1;
			activity.editor.putString("zhong", "中");
			activity. editor.remove("da");
			activity.editor.remove("xiao");
		} else {
			
			activity. ch2.setChecked(false);
			activity.zhong = 0;
			activity.editor.remove("zhong");
		}
		// Both branches share this commit, so each toggle is saved right away.
		activity.editor.commit();
	}
}
