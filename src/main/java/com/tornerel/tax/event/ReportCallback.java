/*
 * Outcome of a report: success with the server's data, or failure with a code and a message.
 */
package com.tornerel.tax.event;

public interface ReportCallback {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
