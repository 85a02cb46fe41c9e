/*
 * Click listener for MarketOneActivity whose onClick does nothing at all.
 */
package com.pellato.activity;

import android.view.View;

class MarketOneEmptyClickListener implements View.OnClickListener {

  final MarketOneActivity activity;

  MarketOneEmptyClickListener(MarketOneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {}

}
