/*
 * Handler that swaps two views of LandNewMarketInsidePagesActivity: message 1 hides rg_market_line
 * and shows ll_market_line, and message 2 does the reverse.
 */
package com.pellato.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LandNewMarketInsidePagesLineHandler extends Handler {

  final LandNewMarketInsidePagesActivity activity;

  LandNewMarketInsidePagesLineHandler(LandNewMarketInsidePagesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
      case 1:
        activity.rg_market_line.setVisibility(View.GONE);
        activity.ll_market_line.setVisibility(View.VISIBLE);
        break;

      case 2:
        activity.rg_market_line.setVisibility(View.VISIBLE);
        activity.ll_market_line.setVisibility(View.GONE);

        break;

      // Any other what value leaves both views unchanged.
      default:
        break;
    }
  }

}
