/*
 * Handles a change on the da checkbox by flipping the activity's da flag, updating all three
 * checkboxes and the stored choice, then committing through the activity's editor.
 */
package com.pellato.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class WordActivityDaCheckedListener implements OnCheckedChangeListener {


	final WordActivity activity;

	WordActivityDaCheckedListener(WordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// The branch follows the da flag rather than arg1, so the flag and ch1 must stay in step
		// for the toggle to match what the user sees.
		int i=activity. da;
		if (i == 0) {
			activity. ch1.setChecked(true);
			activity.ch2.setChecked(false);
			activity.ch3.setChecked(false);
			activity.da = 1;
			activity. editor.putString("da", "大");
			activity. editor.remove("zhong");
			activity. editor.remove("xiao");
		} else {
			activity. ch1.setChecked(false);
			activity. da = 0;
			activity.editor.remove("da");
		}
		activity.editor.commit();
	}
}
