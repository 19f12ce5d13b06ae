package com.tornerel.tax.event;

import android.content.Context;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.request.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/** Answer to one tracking URL of a batch: a failure is saved as a pending report. */
public class ImpHttpCallback implements HttpClient.HttpCallback {
    public final String prefix;
    public final Context context;
    public final String url;
    public final JSONObject json;
    public final long timeStamp;
    public final String eventName;

    public ImpHttpCallback(String prefix, Context context, String url, JSONObject json, long timeStamp, String eventName) {
        this.prefix = prefix;
        this.context = context;
        this.url = url;
        this.json = json;
        this.timeStamp = timeStamp;
        this.eventName = eventName;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_BAD_REQUEST) {
            LogUtil.iv(EventReporter.LOG_TAG, prefix + code + " " + msg);
            ReportManager.getInstance(context).scheduleRetry();
        } else {
            LogUtil.iv(EventReporter.LOG_TAG, prefix + code + " " + msg + " " + url);
            ReportManager.getInstance(context).saveReport(json.toString());
        }
        new EventTracker().reportRequest(url, code, msg, data, timeStamp, eventName);
    }
}
