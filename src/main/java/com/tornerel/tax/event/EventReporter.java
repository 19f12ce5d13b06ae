/*
 * Sends event and ad reports over HTTP and acts on each result. Each URL-based entry point skips
 * empty URLs, sends only URLs that start with one of two accepted prefixes (checked on the
 * lower-cased URL), and only logs the rest. For a sent URL it builds a JSON record of the event
 * and calls HttpClient.request with a callback; the two ad methods also send that record as the
 * request body. reportEvent handles its result inline, while reportBatch, reportAd and
 * reportAdWithExtras hand results to ImpHttpCallback, AdReportCallback and RewardCallback.
 * postReport instead builds a RequestData POST and sends it through RequestSender, and
 * buildParamsJson and toJson are serializing helpers.
 */
package com.tornerel.tax.event;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.callback.ReportCallbackAdapter;
import com.tornerel.tax.core.Analytics;
import com.tornerel.tax.core.AppInfo;
import com.tornerel.tax.core.model.AdConfig;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.StringCipher;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.report.params.ReportBuilder;
import com.tornerel.tax.request.HttpClient;
import com.tornerel.tax.request.RequestData;
import com.tornerel.tax.request.RequestSender;
import com.tornerel.tax.request.http.HttpConstants;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    public static final String LOG_TAG = StringCipher.decrypt(new byte[]{}, new byte[]{});

    public static void reportEvent(final Context context, final String url, final String token, final ReportCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            // The log prefix wraps the token in fixed text when a token is present, and is empty
            // otherwise, so log lines still read correctly without a token.
            final String prefix = !TextUtils.isEmpty(token)?StringCipher.decrypt(new byte[]{-90}, new byte[]{-3, 104})+token+StringCipher.decrypt(new byte[]{-104, -28}, new byte[]{}):"";
            // Lower-casing the URL makes the prefix check ignore case, so a URL in upper case
            // passes the same test.
            if(url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{-18, 66})) || url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{-90, -72}))) {
                LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{-96, -9}) + url);
                final JSONObject jsonObject = new JSONObject();
                // The timestamp is taken before the request starts, and the same value goes into
                // the saved record and into EventTracker.
                final long timeStamp = System.currentTimeMillis();
                try {
                    // The record is built before sending so that the callback can save it if the
                    // request fails; a JSONException only leaves it with fewer fields.
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{108,-56}), url);
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{108,-126}), StringCipher.decrypt(new byte[]{}, new byte[]{2,12}));
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{92,62}), timeStamp);
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{20,-31}), token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No request body is passed here: the JSON record is kept only for saving on
                // failure, not sent.
                HttpClient.request(url, 2, null, new HttpClient.HttpCallback() {
                    @Override
                    public void onResult(int code, String msg, String data) {
                        // Any status from 200 up to 399 counts as success. For example, 302 takes
                        // this branch and 404 takes the else branch.
                        if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_BAD_REQUEST) {
                            LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}), prefix + StringCipher.decrypt(new byte[]{}, new byte[]{15,41}) + code + StringCipher.decrypt(new byte[]{}, new byte[]{-107,31}) + msg);
                            // A success makes the context's ReportManager call scheduleRetry
                            // before the listener is told.
                            ReportManager.getInstance(context).scheduleRetry();
                            ((ReportCallbackAdapter) callback).listener.onSuccess("");
                        } else {
                            LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{}), prefix + StringCipher.decrypt(new byte[]{}, new byte[]{-123,-104}) + code + StringCipher.decrypt(new byte[]{}, new byte[]{-39,7}) + msg + StringCipher.decrypt(new byte[]{}, new byte[]{-52,39}) + url);
                            // When the caller gave no context, the SDK-wide context from
                            // TorneRelAds is used, so a failed record is still saved.
                            if (context != null) {
                                ReportManager.getInstance(context).saveReport(jsonObject.toString());
                            } else {
                                ReportManager.getInstance(TorneRelAds.getContext()).saveReport(jsonObject.toString());
                            }
                            ((ReportCallbackAdapter) callback).listener.onFailure(0, "");
                        }
                        // This runs after either branch, so EventTracker gets every outcome with
                        // the original URL, status, message, response data, start time and token.
                        new EventTracker().reportRequest(url, code, msg, data, timeStamp, token);
                    }
                });
            }else{
                LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{-87,4}) + url);
            }
        }
    }

    /**
     * Each URL is handled on its own, with its own record, timestamp and request. A null list does
     * nothing, and empty entries are skipped.
     */
    public static void reportBatch(final Context context, List<String> urls, final String eventName) {
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    final String prefix = !TextUtils.isEmpty(eventName)?StringCipher.decrypt(new byte[]{67}, new byte[]{24, 80})+eventName+StringCipher.decrypt(new byte[]{-83, 42}, new byte[]{-16,10}):"";
                    if(url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{-33,68})) || url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{-111,125}))) {
                        LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{-59,34}) + eventName + StringCipher.decrypt(new byte[]{}, new byte[]{}) + url);
                        JSONObject jsonObject = new JSONObject();
                        final long timeStamp = System.currentTimeMillis();
                        try {
                            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{108,-114}), url);
                            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-27,-66}), StringCipher.decrypt(new byte[]{}, new byte[]{-127,125}));
                            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-31,-1}), timeStamp);
                            jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-87,-14}), eventName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Results for each URL go to ImpHttpCallback, which gets the prefix,
                        // context, URL, record, start time and event name.
                        HttpClient.request(url, 2, null, new ImpHttpCallback(prefix, context, url, jsonObject, timeStamp, eventName));
                    }else{
                        LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{}) + url);
                    }
                }
            }
        }
    }

    /**
     * Nothing is sent when the URL is empty or config is null. The record carries the config's
     * request, session and status fields.
     */
    public static void reportAd(final Context context, final String url, final String adPackage, long adExpTime, final AdConfig config) {
        if (!TextUtils.isEmpty(url) && config != null) {
            final String prefix = !TextUtils.isEmpty(adPackage)?StringCipher.decrypt(new byte[]{-75}, new byte[]{})+adPackage+StringCipher.decrypt(new byte[]{29,88}, new byte[]{64,120}):"";
            if(url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{})) || url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{74,76}))) {
                LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{-31,122}) + adPackage + StringCipher.decrypt(new byte[]{}, new byte[]{}) + url);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringCipher.decrypt(new byte[]{-49}, new byte[]{-82,49}), config.requestId);
                    jsonObject.put(StringCipher.decrypt(new byte[]{39}, new byte[]{69,-15}), config.sessionId);
                    jsonObject.put(StringCipher.decrypt(new byte[]{63}, new byte[]{79,5}), config.status);
                    // With an empty custom string, buildParamsJson returns null when adExpTime is
                    // 0 or less. org.json's put with a null value removes the key, so the field is
                    // then left out.
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-43,4}), buildParamsJson(adExpTime, ""));
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{56,-78}), adPackage);
                    // The time is in whole seconds, not milliseconds. For example, 5,999 ms
                    // becomes 5.
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{4,10}), System.currentTimeMillis()/1000L);
                    // The user id field is added only when Analytics holds a non-empty id.
                    if(!TextUtils.isEmpty(Analytics.getInstance().userId)){
                        jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-127,-98}), Analytics.getInstance().userId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike reportEvent, the record goes out as the request body, and
                // AdReportCallback handles the result.
                HttpClient.request(url, 2, null, jsonObject.toString(), new AdReportCallback(prefix, context, url, jsonObject));
            }else{
                LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{}) + url);
            }
        }
    }

    /**
     * This builds the same base record as reportAd, without the user id and without logging before
     * the send, and then merges in the caller's extras.
     */
    public static void reportAdWithExtras(final Context context, final String url, final String adPackage, long adExpTime, final AdConfig config, JSONObject extras, final ReportListener rewardReportListener) {
        if (!TextUtils.isEmpty(url) && config != null) {
            final String prefix = !TextUtils.isEmpty(adPackage) ? StringCipher.decrypt(new byte[]{22}, new byte[]{}) + adPackage + StringCipher.decrypt(new byte[]{-30,-69}, new byte[]{}) : "";
            if (url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{})) || url.toLowerCase().startsWith(StringCipher.decrypt(new byte[]{}, new byte[]{-35,70}))) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringCipher.decrypt(new byte[]{-56}, new byte[]{-87,-6}), config.requestId);
                    jsonObject.put(StringCipher.decrypt(new byte[]{57}, new byte[]{91,117}), config.sessionId);
                    jsonObject.put(StringCipher.decrypt(new byte[]{-103}, new byte[]{-23,-57}), config.status);
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-1,96}), buildParamsJson(adExpTime, ""));
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{-33,-11}), adPackage);
                    jsonObject.put(StringCipher.decrypt(new byte[]{}, new byte[]{18,25}), System.currentTimeMillis() / 1000L);
                    // merge the caller's extra fields into the report
                    Iterator<String> iterator = extras.keys();
                    // Extras are merged after the base fields, so an extras key with the same name
                    // as a base key replaces the base value.
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        jsonObject.put(key, extras.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // RewardCallback gets the caller's listener together with the record, so it can
                // report the outcome back.
                HttpClient.request(url, 2, null, jsonObject.toString(), new RewardCallback(prefix, rewardReportListener, context, url, jsonObject));
            } else {
                LogUtil.iv(LOG_TAG, prefix + StringCipher.decrypt(new byte[]{}, new byte[]{-78,-50}) + url);
            }
        }
    }

    /**
     * This returns a JSON string holding only the fields given. expTime is added only when it is
     * positive, and custom only when it is non-empty. For example, (0, "") gives null and (30, "")
     * gives one key. Any exception also gives null.
     */
    public static String buildParamsJson(long expTime, String custom) {
        try {
            JSONObject params = new JSONObject();
            if (expTime > 0L) {
                params.put(StringCipher.decrypt(new byte[]{-33}, new byte[]{-85,-44}), expTime);
            }
            if (!TextUtils.isEmpty(custom)) {
                params.put(StringCipher.decrypt(new byte[]{38}, new byte[]{84,-105}), custom);
            }
            return params.length() > 0 ? params.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * This copies seven AdInfo fields into a new object. An exception stops the copying, and the
     * partly filled object is still returned; a null adInfo therefore gives an empty object.
     */
    public static JSONObject toJson(AdInfo adInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{-123,2}), adInfo.adType);
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{67,51}), adInfo.networkName);
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{-35,4}), adInfo.adId);
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{-119,96}), adInfo.placement);
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{0,-77}), adInfo.timestamp);
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{31,25}), adInfo.price);
            obj.put(StringCipher.decrypt(new byte[]{}, new byte[]{50,-108}), adInfo.currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * This interface declares no methods. reportAdWithExtras only passes it through to
     * RewardCallback.
     */
    public interface ReportListener {
    }

    /** Posts a tracked event to the configured report URL; a failed one is saved for retry. */
    public void report(JSONObject json) {
        // Unlike the static senders, this takes its URL from IgnoreList.getReportUrl and passes
        // AppInfo's common params instead of null. LOG_TAG serves as the callback's log prefix.
        String url = IgnoreList.getReportUrl();
        HttpClient.request(url, 2, AppInfo.getCommonParams(), json.toString(), new AdReportCallback(LOG_TAG, TorneRelAds.getContext(), url, json));
    }

    /**
     * This sends a single event as a POST. The event's type, category, action and user id go into
     * a one-item array, which is placed under an extras object in the request params.
     */
    public static void postReport(Context context, String type, String eventCategory, String eventAction, String userId, String appId, String channel) {
        RequestData request = new RequestData(HttpConstants.Method.POST);
        request.url = IgnoreList.getReportUrl();
        request.headers = AppInfo.getCommonParams();
        // The base params come from AppInfo.buildParams for the given app id and channel. The
        // event array is added to them below.
        ReportBuilder.ReportParams postParams = AppInfo.buildParams(context, appId, channel);
        try {
            JSONArray array = new JSONArray();
            JSONObject item = new JSONObject();
            item.put(StringCipher.decrypt(new byte[]{}, new byte[]{35,-58}), type);
            item.put(StringCipher.decrypt(new byte[]{}, new byte[]{-46,106}), eventCategory);
            item.put(StringCipher.decrypt(new byte[]{}, new byte[]{-36,-65}), eventAction);
            item.put(StringCipher.decrypt(new byte[]{}, new byte[]{-41,75}), userId);
            array.put(item);
            JSONObject extras = new JSONObject();
            extras.put(StringCipher.decrypt(new byte[]{}, new byte[]{15,48}), array);
            // extras is set only after the whole array is built. If building fails, the exception
            // is ignored and the request still goes out with the params buildParams produced.
            postParams.extras = extras;
        } catch (Exception e) {
        }

        request.params = postParams;
        // The body is a fixed string, so the event data travels only in the params.
        request.body = StringCipher.decrypt(new byte[]{}, new byte[]{});
        RequestSender.send(request, 2, new RequestSender.ResultCallback() {
            @Override
            public void onResult(int code, String msg, String data) {
                // The result is only logged. Unlike the URL-based senders, nothing is saved on
                // failure and no listener is told.
                LogUtil.iv(StringCipher.decrypt(new byte[]{}, new byte[]{-8,37}), StringCipher.decrypt(new byte[]{}, new byte[]{}) + code + StringCipher.decrypt(new byte[]{}, new byte[]{}) + msg);
            }
        });
    }
}
