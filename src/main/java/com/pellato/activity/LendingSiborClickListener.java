/*
 * Click listener that refreshes LendingActivity's lending adapter with the activity's SIBOR value
 * through BrushUpDate.
 */
package com.pellato.activity;

import android.view.View;

class LendingSiborClickListener implements View.OnClickListener {

  final LendingActivity activity;

  LendingSiborClickListener(LendingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.data_lendingadapter.BrushUpDate(activity.SIBOR);
  }

}
