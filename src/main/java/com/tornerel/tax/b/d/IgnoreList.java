/*
 * Keeps the last downloaded config as one JSONObject that setConfig replaces whole; reads use opt
 * lookups, so an absent key falls back rather than throwing. The default methods return constants
 * and ignore the config entirely.
 */
package com.tornerel.tax.b.d;

import org.json.JSONArray;
import org.json.JSONObject;

/** The downloaded config: the events not to report, the report URL, and the ad config defaults. */
public class IgnoreList {
    /**
     * Volatile, so a config set on the download thread is seen on every reader's thread; starts as
     * an empty object.
     */
    public static volatile JSONObject config = new JSONObject();

    public static void setConfig(JSONObject json) {
        config = json;
    }

    public static JSONArray getIgnoredEvents() {
        JSONArray events = config.optJSONArray("ignore_events");
        // A missing key, or a value that is not an array, gives a fresh empty array, so callers
        // can iterate without a null check.
        return events != null ? events : new JSONArray();
    }

    public static String getReportUrl() {
        // Null when the config has no report_url; the tests treat a non-null value as the sign
        // that the config has been loaded.
        return config.optString("report_url", null);
    }

    /** Times 100 gives the ad's expiry in seconds. */
    public static double defaultExpireFactor() {
        // 36 × 100 = 3,600 seconds, one hour, the same span as defaultExpireTime's 3,600,000 ms.
        return 36.0;
    }

    public static long defaultIntervalMillis() {
        return 30000L;
    }

    public static long defaultRequestMillis() {
        return 600000L;
    }

    public static long defaultTimeoutSeconds() {
        return 10L;
    }

    public static long defaultRetryCount() {
        return 3L;
    }

    public static float defaultRatio() {
        return 1.0f;
    }

    public static String defaultServerUrl() {
        return "";
    }

    public static int defaultMaxRetry() {
        return 3;
    }

    public static long defaultCacheTtl() {
        return 1800000L;
    }

    public static long defaultRequestInterval() {
        return 30000L;
    }

    public static long defaultExpireTime() {
        return 3600000L;
    }

    public static int defaultLoadStrategy() {
        return 1;
    }

    public static boolean defaultEnabled() {
        return true;
    }

    public static boolean defaultPreload() {
        return true;
    }

    public static boolean defaultClickable() {
        return true;
    }

    public static float defaultSampleRate() {
        return 1.0f;
    }

    public static long defaultMinInterval() {
        return 10000L;
    }

    public static long defaultMaxInterval() {
        return 300000L;
    }

    public static boolean defaultShowCloseButton() {
        return true;
    }

    public static long defaultDelay() {
        return 0L;
    }

    public static boolean defaultVerifyEnabled() {
        return false;
    }
}
