package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (a push service that is not rebuilt): it keeps whether push is
 * stopped and the tags it was given, and delivers no messages.
 */
public class JPushInterface {
	private static boolean stopped;
	private static Set<String> tags;

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setTags(Context context, Set<String> newTags, Object callback) {
		tags = newTags;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
