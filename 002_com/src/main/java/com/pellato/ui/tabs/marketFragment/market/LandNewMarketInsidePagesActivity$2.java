package com.pellato.ui.tabs.marketFragment.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Switches between the two market line menus. What 1 shows ll_market_line and hides
 * rg_market_line, what 2 does the reverse, and any other code changes nothing.
 */
class LandNewMarketInsidePagesActivity$2 extends Handler {

	final LandNewMarketInsidePagesActivity activity;
	
	LandNewMarketInsidePagesActivity$2(LandNewMarketInsidePagesActivity landnewmarketinsidepagesactivity) {
		super();
		LandNewMarketInsidePagesActivity lnmipa = landnewmarketinsidepagesactivity;
		activity = lnmipa;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 显示浮动分时菜单
			activity.rg_market_line.setVisibility(View.GONE);
			activity.ll_market_line.setVisibility(View.VISIBLE);
			break;

		case 2: // 显示分时图下面菜单
			activity.rg_market_line.setVisibility(View.VISIBLE);
			activity.ll_market_line.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

}
