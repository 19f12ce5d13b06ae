/*
 * Logs each outcome at debug level under the Dispatcher tag.
 */
package com.tornerel.tax.common;

import com.tornerel.tax.log.LogUtil;

/** Hears how a dispatched link ended. */
public class DispatchListener {
    public static final String TAG = "Dispatcher";

    public void onHandled(String url) {
        LogUtil.d(TAG, "handled " + url);
    }

    /**
     * Dispatcher passes a null exception when no handler type matched, so the message then ends in
     * "null".
     */
    public void onFailed(String url, Exception e) {
        LogUtil.d(TAG, "not handled " + url + ": " + e);
    }
}
