/*
 * Reports whether the device has a connected active network, returning false when the connectivity
 * service or the active network info is unavailable.
 */
package com.pellato.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtil {
	public static boolean testNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm != null ? cm.getActiveNetworkInfo() : null;
		if (cm != null && netinfo != null && netinfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
}
