package com.blueware.agent.android;

import android.content.Context;

/**
 * Stand-in for the OneAPM BlueWare monitoring agent (a service that is not rebuilt): starting it
 * does nothing.
 */
public class BlueWare {
	public static BlueWare withApplicationToken(String token) {
		return new BlueWare();
	}

	public void start(Context context) {
	}
}
