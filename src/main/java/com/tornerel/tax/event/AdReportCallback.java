package com.tornerel.tax.event;

import android.content.Context;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.StringCipher;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.request.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportCallback implements HttpClient.HttpCallback {

    public final String requestName;
    public final Context context;
    public final String url;
    public final JSONObject postData;

    public AdReportCallback(String requestName, Context context, String url, JSONObject postData) {
        this.requestName = requestName;
        this.context = context;
        this.url = url;
        this.postData = postData;
    }

    @Override
    public void onResult(int statusCode, String msg, String data) {
        if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}),
                    requestName + StringCipher.decrypt(new byte[]{}, new byte[]{}) + statusCode + StringCipher.decrypt(new byte[]{}, new byte[]{50, 108}) + msg);
            ReportManager.getInstance(context).scheduleRetry();
        } else {
            LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}),
                    requestName + StringCipher.decrypt(new byte[]{}, new byte[]{-55, -7}) + statusCode + StringCipher.decrypt(new byte[]{}, new byte[]{-116, 54}) +
                            msg + StringCipher.decrypt(new byte[]{}, new byte[]{-44, 91}) + url);
            try {
                postData.put(StringCipher.decrypt(new byte[]{}, new byte[]{-19, 55}), url);
                postData.put(StringCipher.decrypt(new byte[]{}, new byte[]{-23, 45}), StringCipher.decrypt(new byte[]{}, new byte[]{-51, 86}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (context != null) {
                ReportManager.getInstance(context).saveReport(postData.toString());
            } else {
                ReportManager.getInstance(TorneRelAds.getContext()).saveReport(postData.toString());
            }
        }
    }
}
