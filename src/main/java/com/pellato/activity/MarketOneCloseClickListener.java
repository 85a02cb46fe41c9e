/*
 * Click listener that closes MarketOneActivity by calling its finish method.
 */
package com.pellato.activity;

import android.view.View;

class MarketOneCloseClickListener implements View.OnClickListener {

  final MarketOneActivity activity;

  MarketOneCloseClickListener(MarketOneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    activity.finish();
  }

}
