/*
 * Click listener that refreshes LendingActivity's lending adapter with the activity's LIBOR value
 * through BrushUpDate.
 */
package com.pellato.activity;

import android.view.View;

class LendingLiborClickListener implements View.OnClickListener {

  final LendingActivity activity;

  LendingLiborClickListener(LendingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.data_lendingadapter.BrushUpDate(activity.LIBOR);
  }

}
