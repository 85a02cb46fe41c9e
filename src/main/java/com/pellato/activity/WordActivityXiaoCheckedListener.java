/*
 * Handles a change on the xiao checkbox, the third of the set: flipping the activity's xiao flag
 * either checks ch3 alone or unchecks it, and the editor's stored choice follows.
 */
package com.pellato.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class WordActivityXiaoCheckedListener implements OnCheckedChangeListener {


	final WordActivity activity;

	WordActivityXiaoCheckedListener(WordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		int i=activity.  xiao;
		if (i == 0) {
			activity. ch1.setChecked(false);
			activity. ch2.setChecked(false);
			activity. ch3.setChecked(true);
			activity. xiao = 1;
			// Removing zhong and da here keeps just one size choice stored after a selection.
			activity. editor.putString("xiao", "小");
			activity. editor.remove("zhong");
			activity. editor.remove("da");
		} else {
			
			activity. ch3.setChecked(false);
			activity. xiao = 0;
			activity. editor.remove("xiao");
		}
		activity.editor.commit();
	}

}
