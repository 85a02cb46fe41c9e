/*
 * Click listener that refreshes LendingActivity's lending adapter with the activity's SHIBOR value
 * by calling BrushUpDate.
 */
package com.pellato.activity;

import android.view.View;

class LendingShiborClickListener implements View.OnClickListener {

  final LendingActivity activity;

  LendingShiborClickListener(LendingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.data_lendingadapter.BrushUpDate(activity.SHIBOR);
  }

}
