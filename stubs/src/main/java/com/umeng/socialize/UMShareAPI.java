package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK (a service that is not rebuilt): no platform client is
 * opened, so there are no results to take back.
 */
public class UMShareAPI {
	private static UMShareAPI api;

	public static synchronized UMShareAPI get(Context context) {
		if (api == null) {
			api = new UMShareAPI();
		}
		return api;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
