package com.tornerel.tax.event;

import android.content.Context;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.crypto.ByteCipher;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.request.HttpRequest;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportCallback implements HttpRequest.HttpCallback {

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
    public void onResult(int statusCode, String filename, String data) {
        if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{}, new byte[]{}),
                    requestName + ByteCipher.decrypt(new byte[]{}, new byte[]{}) + statusCode + ByteCipher.decrypt(new byte[]{}, new byte[]{50, 108}) + filename);
            ReportManager.getInstance(context).scheduleRetry();
        } else {
            LogUtil.iv(ByteCipher.decrypt(new byte[]{}, new byte[]{}),
                    requestName + ByteCipher.decrypt(new byte[]{}, new byte[]{-55, -7}) + statusCode + ByteCipher.decrypt(new byte[]{}, new byte[]{-116, 54}) +
                            filename + ByteCipher.decrypt(new byte[]{}, new byte[]{-44, 91}) + url);
            try {
                postData.put(ByteCipher.decrypt(new byte[]{}, new byte[]{-19, 55}), url);
                postData.put(ByteCipher.decrypt(new byte[]{}, new byte[]{-23, 45}), ByteCipher.decrypt(new byte[]{}, new byte[]{-51, 86}));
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
