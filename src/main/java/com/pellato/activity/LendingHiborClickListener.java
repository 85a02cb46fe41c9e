/*
 * Click listener that refreshes LendingActivity's lending adapter with the activity's HIBOR value
 * through BrushUpDate.
 */
package com.pellato.activity;

import android.view.View;

class LendingHiborClickListener implements View.OnClickListener {

  final LendingActivity activity;

  LendingHiborClickListener(LendingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.data_lendingadapter.BrushUpDate(activity.HIBOR);
  }

}
