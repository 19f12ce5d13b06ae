/*
 * Passes both outcomes of a report unchanged to the wrapped ReportCallback; a null listener makes
 * either call throw NullPointerException.
 */
package com.tornerel.tax.callback;

import com.tornerel.tax.event.ReportCallback;

public class ReportCallbackAdapter implements ReportCallback {
    public final ReportCallback listener;

    public ReportCallbackAdapter(ReportCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        listener.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
