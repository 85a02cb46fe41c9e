/*
 * Reads the active network from the system connectivity service to say whether the device is
 * connected, and whether that connection is Wi-Fi.
 */
package com.pellato.interpolator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connection, and whether it is Wi-Fi.
 */
public class NetworkUtils {
	private final ConnectivityManager manager;

	public NetworkUtils(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isConnectInternet() {
		// No active network gives null, which counts as not connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isConnectWifi() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
