/*
 * Builds analytics events as JSON objects and hands each one to
 * Analytics.getInstance().eventReporter. Event names and JSON key names come from
 * StringCipher.decrypt: the event names are computed once in the static initializer, while key
 * names are decrypted again on every report call. Each instance carries a random sessionId plus
 * appId and channelId strings, which most report methods copy into the payload. Each report method
 * asks isExcluded whether its event name is on IgnoreList's list and returns before building
 * anything if so. JSON errors are rethrown unchecked in every method except reportAdEvent, which
 * prints and swallows any exception.
 */
package com.tornerel.tax.event;

import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tornerel.tax.core.Analytics;
import com.tornerel.tax.core.model.AdConfig;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.StringCipher;

public class EventTracker {

    /**
     * Used only as the Log tag for the debug line in reportAdEvent.
     */
    public static final String logTag;

    /**
     * Each of these event names is assigned once, when the class loads, and is both written into
     * the payload and checked against the ignore list by its report method.
     */
    public static final String launchEvent;
    public static final String elapsedEvent;
    public static final String requestEvent;
    public static final String installEvent;
    public static final String flagEvent;
    public static final String sessionEvent;
    public static final String progressEvent;
    public static final String positionEvent;
    public static final String loadEvent;
    public static final String errorEvent;
    public static final String resumeEvent;
    public static final String adEvent;

    /**
     * A new random UUID is made per instance, so two trackers built from the same config report
     * different session ids; the field is public and not final, so callers can replace it.
     */
    public String sessionId;
    /**
     * Both constructors leave appId and channelId non-null, defaulting to an empty string.
     */
    public String appId;
    public String channelId;

    static {
        // Runs once at class load, before any instance or static report can be used.
        logTag = StringCipher.decrypt(new byte[]{}, new byte[]{-55, -19});
        installEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        StringCipher.decrypt(new byte[]{}, new byte[]{});
        StringCipher.decrypt(new byte[]{}, new byte[]{});
        StringCipher.decrypt(new byte[]{}, new byte[]{});
        sessionEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        progressEvent = StringCipher.decrypt(new byte[]{}, new byte[]{-29, 122});
        positionEvent = StringCipher.decrypt(new byte[]{}, new byte[]{-100, 103});
        elapsedEvent = StringCipher.decrypt(new byte[]{}, new byte[]{56, 118});
        StringCipher.decrypt(new byte[]{}, new byte[]{-111, 123});
        launchEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        requestEvent = StringCipher.decrypt(new byte[]{}, new byte[]{-49, 75});
        loadEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        errorEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        resumeEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        flagEvent = StringCipher.decrypt(new byte[]{}, new byte[]{});
        adEvent = StringCipher.decrypt(new byte[]{}, new byte[]{41, 52});
    }

    public EventTracker() {
        sessionId = UUID.randomUUID().toString();
        appId = "";
        channelId = "";
    }

    /**
     * A null argument falls back to the empty string, so the payload key is still written with a
     * string value instead of being left out.
     */
    public EventTracker(String appId, String channelId) {
        sessionId = UUID.randomUUID().toString();
        this.appId = "";
        this.channelId = "";
        if (appId != null)
            this.appId = appId;
        if (channelId != null)
            this.channelId = channelId;
    }

    /**
     * The config's requestId becomes appId and its status becomes channelId; a null config gives a
     * tracker whose appId and channelId are both empty.
     */
    public static EventTracker fromConfig(AdConfig config) {
        return config != null ? new EventTracker(config.requestId, config.status) : new EventTracker();
    }

    // Returns true when the event name appears in the ignore list.
    public final boolean isExcluded(String event) {
        // The list is fetched again on each call, so a change to it applies to the next event.
        // Matching ignores case and stops at the first hit; an empty list excludes nothing, while
        // a null event with a non-empty list throws NullPointerException.
        JSONArray ignoreList = IgnoreList.getIgnoredEvents();
        for (int i = 0; i < ignoreList.length(); i ++) {
            try {
                if (event.equalsIgnoreCase(ignoreList.getString(i))) {
                    return true;
                }
            } catch (JSONException e) {
                // Rethrown unchecked, so a bad list entry escapes from every report method that
                // calls this, including reportAdEvent's catch-all.
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    public void reportSession() {
        String event = sessionEvent;
        if (isExcluded(event)) return;
        // The payload holds the event name, the current time, appId, sessionId and channelId.
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{21, -65}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-56, 66}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{24, -6}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{126, 98}), sessionId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{4}, new byte[]{116, -61}), channelId);
            // The finished object is handed to the shared reporter; what it does with it next is
            // up to that reporter.
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike the other methods, the event name is supplied by the caller, so exclusion depends on
     * which name is passed.
     */
    public void reportDuration(String event, int requestId, String status, long startTime) {
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{89, -66}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-74, 92}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{44, -120}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-57, 33}), sessionId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{4, -116}), status);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{73, 76}), requestId);
            // Measured from a second clock read, not the one stored just above. For example, a
            // startTime 2500 ms ago gives about 2500; a startTime in the future gives a negative
            // value.
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{103, -39}), System.currentTimeMillis() - startTime);
            deviceInfo.put(StringCipher.decrypt(new byte[]{-78}, new byte[]{-62, -11}), channelId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The progress value is stored as given, with no range check.
     */
    public void reportProgress(int progress) {
        String event = progressEvent;
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{89, 26}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{36, -69}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-9, -44}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{59, -95}), sessionId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{124, -33}), progress);
            deviceInfo.put(StringCipher.decrypt(new byte[]{62}, new byte[]{78, 23}), channelId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The floats are widened to double by JSONObject.put, which throws JSONException for NaN or
     * infinite values; that surfaces here as a RuntimeException.
     */
    public void reportPosition(float x, float y) {
        String event = positionEvent;
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{52, 14}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{101, 75}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{54, 115}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-78, -83}), sessionId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{85}, new byte[]{45, -108}), x);
            deviceInfo.put(StringCipher.decrypt(new byte[]{-128}, new byte[]{-7, 39}), y);
            deviceInfo.put(StringCipher.decrypt(new byte[]{12}, new byte[]{124, 121}), channelId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Carries only the common fields: event name, current time, appId, sessionId and channelId.
     */
    public void reportLaunch() {
        String event = launchEvent;
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{25, -86}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{65, -30}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-79, -8}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-5, -15}), sessionId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{62}, new byte[]{78, 3}), channelId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The payload holds the event name, the current time and the six arguments; appId, sessionId
     * and channelId are not added, and timeStamp is stored beside the current time instead of
     * replacing it.
     */
    public void reportRequest(String url, int code, String msg, String data, long timeStamp, String dspId) {
        String event = requestEvent;
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{83, -80}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-63, 56}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-37, 66}), url);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-36, 91}), code);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-80, -31}), msg);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-25, 2}), data);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{48, -1}), timeStamp);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{75, 107}), dspId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void reportElapsed(long startTime) {
        String event = elapsedEvent;
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{42, 96}), event);
            // Elapsed time is read before the timestamp below, so the two values come from
            // separate clock reads; a startTime 800 ms ago gives about 800.
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-14, -93}), System.currentTimeMillis() - startTime);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{17, -49}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-94, 35}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{96, -22}), sessionId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{-117}, new byte[]{-5, -128}), channelId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void reportFlag(String name, boolean value) {
        // A null or empty flag name returns before the ignore list is even read.
        if (TextUtils.isEmpty(name)) return;
        String event = flagEvent;
        if (isExcluded(event)) return;
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{79, 39}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{52, 44}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{118, 102}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-87, -16}), sessionId);
            // The flag name is stored as data under a fixed key, so every flag shares one event
            // name and is told apart only by this value.
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-15, -65}), name);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{72, 30}), value);
            deviceInfo.put(StringCipher.decrypt(new byte[]{-33}, new byte[]{-81, 106}), channelId);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void reportAdEvent(AdInfo ad, AdUnit unit) {
        // Missing ad or unit data drops the event silently rather than sending a partial payload.
        if (ad == null || unit == null) return;
        String event = adEvent;
        if (isExcluded(event)) return;
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-107, -117}), event);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{48, 85}), System.currentTimeMillis());
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-86, 77}), appId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{58, -5}), sessionId);
            // The unit's network, placement, type, format, id and name come first, then the ad's
            // own ids and advertiser.
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{6, -62}), unit.networkName);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-23, 32}), unit.placementId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{88, 62}), unit.adType);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{65, 56}), unit.adFormat);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-88, -36}), unit.unitId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-14, -108}), unit.unitName);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{83, 14}), ad.adId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-72, 75}), ad.creativeId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{94, -34}), ad.campaignId);
            deviceInfo.put(StringCipher.decrypt(new byte[]{}, new byte[]{-6, 120}), ad.advertiser);
            deviceInfo.put(StringCipher.decrypt(new byte[]{-24}, new byte[]{-104, -87}), channelId);
            // The debug line appends the unit's string form, so whatever AdUnit.toString returns
            // ends up in the log.
            Log.d(logTag, StringCipher.decrypt(new byte[]{}, new byte[]{32, -40}) + unit);
            Analytics.getInstance().eventReporter.report(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
