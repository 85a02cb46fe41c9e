/*
 * Holds a public, non-final static application id string.
 */
package com.pellato.app;

public class AppConstants {
	// 应用的AppKEY
	public static String APP_ID = "222222";
}
