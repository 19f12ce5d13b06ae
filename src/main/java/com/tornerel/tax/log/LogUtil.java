/*
 * Thin wrappers over android.util.Log: d logs at debug level and iv at info level.
 */
package com.tornerel.tax.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void iv(String tag, String msg) {
        Log.i(tag, msg);
    }
}
