/*
 * Loads the stored config and offers small JSON and request helpers. The config file holds Base64
 * text of AES-CTR output. sync reverses that with a key derived from secretKey and hands the
 * parsed JSON to IgnoreList, but it does this only while configUpdated is set.
 */
package com.tornerel.tax.core;

import android.content.Context;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.event.ReportManager;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.report.params.ReportBuilder;
import com.tornerel.tax.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo {
    /**
     * Its bytes, hashed with SHA-256 and cut to 16 bytes by ConfigCipher.toKeyBytes, form the AES
     * key for the stored config.
     */
    public static final String secretKey = "tornerel-tax-config";
    public static volatile boolean configUpdated;

    /** The stored config, in a folder of its own: every file in getFilesDir() is a pending report. */
    public static String getConfigPath() {
        // Needs TorneRelAds.init to have run first; with no context set, this throws
        // NullPointerException.
        return new File(TorneRelAds.getContext().getDir("tax_config", Context.MODE_PRIVATE), "config").getPath();
    }

    public static void setConfigUpdated(boolean updated) {
        configUpdated = updated;
    }

    public static void refreshReport(Context context, ReportManager reportManager) {
        reportManager.scheduleRetry();
    }

    /** Loads the config that was last stored into the ignore list. */
    public static void sync(Context context) {
        if (!configUpdated) {
            return;
        }
        try {
            byte[] stored = ConfigCipher.decode(FileUtils.readFile(new File(getConfigPath())));
            byte[] plain = ConfigCipher.transform(ConfigCipher.toKeyBytes(secretKey.getBytes()), stored);
            IgnoreList.setConfig(new JSONObject(new String(plain)));
            // Cleared only after the JSON parses, so a failed load leaves the flag set and the
            // next sync tries again.
            configUpdated = false;
        } catch (Exception e) {
            // Any failure, including a missing file whose null text reaches the Base64 decode,
            // ends here, and IgnoreList keeps its previous config.
            LogUtil.iv("AppInfo", "config not loaded: " + e);
        }
    }

    public static List<String> getList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optString turns a non-string item into its text, so [1, "a"] gives ["1", "a"].
            list.add(array.optString(i));
        }
        return list;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        // Null for a missing key, not an empty string.
        return json == null ? null : json.optString(key, null);
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> headers = new HashMap<>();
        // A new map on every call, so a caller may add headers without affecting other callers.
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public static ReportBuilder.ReportParams buildParams(Context context, String appId, String channel) {
        ReportBuilder.ReportParams params = new ReportBuilder.ReportParams();
        params.appId = appId;
        params.channel = channel;
        params.packageName = context.getPackageName();
        return params;
    }
}
