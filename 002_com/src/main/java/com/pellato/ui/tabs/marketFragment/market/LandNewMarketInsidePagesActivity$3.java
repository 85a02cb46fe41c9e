package com.pellato.ui.tabs.marketFragment.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.pellato.types.Quotation;

/**
 * Forwards broadcasts meant for this activity's ForeignID to its handler as what 4369 messages.
 * Broadcasts for any other ID are dropped.
 */
class LandNewMarketInsidePagesActivity$3 extends BroadcastReceiver {

	final LandNewMarketInsidePagesActivity activity;
	
	LandNewMarketInsidePagesActivity$3(LandNewMarketInsidePagesActivity landnewmarketinsidepagesactivity) {
		super();
		LandNewMarketInsidePagesActivity lnmipa = landnewmarketinsidepagesactivity;
		activity = lnmipa;
	}

	public void onReceive(Context context, Intent intent) {
		// hasExtra runs first so that equals is never called on a missing ForeignID extra.
		if (intent.hasExtra("ForeignID")
				&& intent.getStringExtra("ForeignID").equals(
						activity.ForeignID)) {
			Bundle bundle = intent.getExtras();
			// Article wins when both keys are present, and its message always carries arg1 0.
			if (bundle.containsKey("Article")) {
				Message successMsg = activity.handler.obtainMessage();
				successMsg.what = 4369;
				successMsg.arg1 = 0;
				successMsg.obj = bundle.getSerializable("Article");
				activity.handler.sendMessage(successMsg);
			} else if (bundle.containsKey("Quotation")) {
				Quotation quotation = (Quotation) bundle
						.getSerializable("Quotation");
				// An empty clientDate sends the arg1 extra (default 2) as arg1. Any other date
				// sends arg1 4 and moves that extra to arg2.
				if (intent.getStringExtra("clientDate").equals("")) {
					Message successMsg = activity.handler
							.obtainMessage();
					successMsg.what = 4369;
					successMsg.arg1 = intent.getIntExtra("arg1", 2);
					successMsg.obj = quotation;
					activity.handler.sendMessage(successMsg);
				} else {
					Message successMsg = activity.handler
							.obtainMessage();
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
