/*
 * Wraps the six android.util.Log levels behind one DEBUG switch, so each method logs only while
 * that switch is true.
 */
package com.pellato.util;

import android.util.Log;

/**
 * 调试日志工具类
 */
public class DebugUtil {

	/**
	 * This is a constant, so setting it to false silences all six methods at once with no other
	 * change.
	 */
	private final static boolean DEBUG = true;

	public static void Logd(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void Loge(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, msg);
	}

	public static void Logi(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, msg);
	}

	public static void Logw(String tag, String msg) {
		if (DEBUG)
			Log.w(tag, msg);
	}

	public static void Logwtf(String tag, String msg) {
		if (DEBUG)
			Log.wtf(tag, msg);
	}

	public static void Logv(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, msg);
	}

}
