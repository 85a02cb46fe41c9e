/*
 * Names the SharedPreferences keys the app uses and seeds their first-run values. setupDefaults
 * writes a value only for keys not yet stored, so later calls leave user choices untouched, and
 * getDeviceId reads back the device id that setupDefaults stored.
 */
package com.pellato.preferences;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * Application preference constants and utility functions.
 */
public class Preferences {

	public static final String PREFERENCE_PUSH_SWITCH = "push_switch"; // 消息推送
	public static final String PREFERENCE_SIZE = "size"; // 字体
	public static final String PREFERENCE_GRAPHMODE = "graphmode";
	public static final String PREFERENCE_LIXIAN_DOWN = "down"; // 是否离线下载
	public static final String PREFERENCE_NIGHTDAY = "nightday";
	public static final String PREFERENCE_NORMALSIZE = "normalsize";
	public static final String PREFERENCE_BIGSIZE = "bigsize";
	public static final String PREFERENCE_SMALLSIZE = "smallsize";

	public static final String PREFERENCE_ISFIRSTRUN = "IsFirstRun"; // 是否第一次运行

	/**
	 * Private, so the stored device id is reached only through setupDefaults and getDeviceId.
	 */
	private static final String PREFERENCE_ID = "DeviceId";

	/**
	 * Sets up initial preference default values.
	 */
	public static void setupDefaults(SharedPreferences preferences, TelephonyManager telephonemanage) {
		// All defaults go into one editor and are committed together at the end, so one call
		// stores the whole batch at once.
		final SharedPreferences.Editor editor = preferences.edit();
		if (!preferences.contains(PREFERENCE_ID)) {
			// The telephony id is read and stored only while no id is kept. After that the stored
			// copy is used, even if the telephony value changes.
			editor.putString(PREFERENCE_ID, telephonemanage.getDeviceId());
		}
		if (!preferences.contains(PREFERENCE_SIZE)) {
			editor.putString(PREFERENCE_SIZE, "中");
		}
		if (!preferences.contains(PREFERENCE_PUSH_SWITCH)) {
			editor.putBoolean(PREFERENCE_PUSH_SWITCH, true);
		}
		if (!preferences.contains(PREFERENCE_GRAPHMODE)) {
			editor.putBoolean(PREFERENCE_GRAPHMODE, false);
		}
		if (!preferences.contains(PREFERENCE_LIXIAN_DOWN)) {
			editor.putBoolean(PREFERENCE_LIXIAN_DOWN, true);
		}
		if (!preferences.contains(PREFERENCE_ISFIRSTRUN)) {
			editor.putBoolean(PREFERENCE_ISFIRSTRUN, true);
		}
		if (!preferences.contains(PREFERENCE_NIGHTDAY)) {
			editor.putBoolean(PREFERENCE_NIGHTDAY, false);
		}
		if (!preferences.contains(PREFERENCE_NORMALSIZE)) {
			editor.putBoolean(PREFERENCE_NORMALSIZE, true);
		}
		if (!preferences.contains(PREFERENCE_BIGSIZE)) {
			editor.putBoolean(PREFERENCE_BIGSIZE, true);
		}
		if (!preferences.contains(PREFERENCE_SMALLSIZE)) {
			editor.putBoolean(PREFERENCE_SMALLSIZE, true);
		}

		editor.commit();
	}
	
	public static String getDeviceId(SharedPreferences prefs, TelephonyManager telephonemanage){
		// Java evaluates the fallback argument first, so telephonemanage.getDeviceId() is called
		// even when an id is already stored. Its value is returned only when no DeviceId key
		// exists.
		return prefs.getString(PREFERENCE_ID, telephonemanage.getDeviceId());
	}


}
