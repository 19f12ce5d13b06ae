/*
 * Turns a RequestData into an HttpClient call and picks the POST body; the callback receives
 * HttpClient's results directly.
 */
package com.tornerel.tax.request;

import android.text.TextUtils;

import com.tornerel.tax.report.params.ReportBuilder;
import com.tornerel.tax.request.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestSender {

    public interface ResultCallback extends HttpClient.HttpCallback {
    }

    /** Sends the request; a POST carries its body, or the JSON of its params where the body is empty. */
    public static void send(RequestData data, int tries, ResultCallback callback) {
        // A GET never gets a body, even when data.body is set, so HttpClient sends it as a GET.
        String body = null;
        if (data.method == HttpConstants.Method.POST) {
            // A null body and an empty body both count as empty here, so params must then be
            // non-null.
            body = TextUtils.isEmpty(data.body) ? toJson(data.params) : data.body;
        }
        HttpClient.request(data.url, tries, data.headers, body, callback);
    }

    static String toJson(ReportBuilder.ReportParams params) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", params.appId);
        map.put("channel", params.channel);
        map.put("package_name", params.packageName);
        map.put("extras", params.extras);
        // JSONObject leaves out keys whose value is null, so params with only appId "a" set give
        // {"app_id":"a"}.
        return new JSONObject(map).toString();
    }
}
