/*
 * Broadcast receiver that turns article and quotation broadcasts for the activity's current
 * ForeignID into messages with what 4369 on the activity's handler. Articles go out with arg1 0.
 * Quotations carry the "arg1" extra (default 2) in arg1 when clientDate is empty, or in arg2 with
 * arg1 set to 4 otherwise.
 */
package com.pellato.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.pellato.types.Quotation;

class LandNewMarketInsidePagesQuoteReceiver extends BroadcastReceiver {

  final LandNewMarketInsidePagesActivity activity;

  LandNewMarketInsidePagesQuoteReceiver(LandNewMarketInsidePagesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Broadcasts without a ForeignID, or with a different one, are ignored.
    if (intent.hasExtra("ForeignID") && intent.getStringExtra("ForeignID").equals(activity.ForeignID)) {
      Bundle bundle = intent.getExtras();
      // Article is checked first, so a bundle holding both keys sends only the article message.
      if (bundle.containsKey("Article")) {
        Message successMsg = activity.handler.obtainMessage();
        successMsg.what = 4369;

        successMsg.arg1 = 0;
        successMsg.obj = bundle.getSerializable("Article");
        activity.handler.sendMessage(successMsg);
      } else if (bundle.containsKey("Quotation")) {
        Quotation quotation = (Quotation) bundle.getSerializable("Quotation");
        if (intent.getStringExtra("clientDate").equals("")) {
          Message successMsg = activity.handler.obtainMessage();
          successMsg.what = 4369;
          successMsg.arg1 = intent.getIntExtra("arg1", 2);
          successMsg.obj = quotation;
          activity.handler.sendMessage(successMsg);
        } else {
          Message successMsg = activity.handler.obtainMessage();
          successMsg.what = 4369;
          successMsg.arg1 = 4;
          successMsg.arg2 = intent.getIntExtra("arg1", 2);
          successMsg.obj = quotation;
          activity.handler.sendMessage(successMsg);
        }
      }
    }

  }

}
