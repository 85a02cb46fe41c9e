/*
 * Holds SDK-wide values: version, platform and app identifiers, a retry limit, a build code, an
 * error-message table and a request counter.
 */
package com.baidu.mobads.remote.config;

import java.util.HashMap;
import java.util.Map;

public final class SdkConstants {

    /**
     * SDK version
     */
    public final static Object sdkVersion = "3.86";

    public static final Object platformName = "android";
    public static final Object lunpanAppId = "androidlunpan";
    public static final Object interAppId = "androidinter";
    public static final Object intinAppId = "androidintin";
    public static final Object liteAppId = "androidlite";

    /**
     * Not final, so any code can change these counters at run time.
     */
    public static int maxRetryCount = 5;

    public static int sdkBuildCode = 3468;

    /**
     * Starts empty; only the reference is final, so entries can still be added.
     */
    static public final Map<Integer, String> errorMessages = new HashMap<Integer, String>();
    static public int requestCount = 0;

}
