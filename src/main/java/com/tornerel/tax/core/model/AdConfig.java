/*
 * Turns a JSON response into a serializable ad configuration made of request, session and status
 * strings, an optional ad description, and placement settings. AdConfig.parse fills the top-level
 * strings and builds AdInfo only when a given key is present. It then hands the same root object
 * to PlacementConfig.parse, which reads time limits and calls ConfigValues.parse for the remaining
 * settings. Every JSON key is produced at run time by StringCipher calls rather than written as a
 * literal. Most settings missing from the response fall back to IgnoreList values, and
 * ConfigValues.parse also writes the shared LoadStrategyHolder flag, so parsing a config changes
 * global state.
 */
package com.tornerel.tax.core.model;

import android.text.TextUtils;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.core.AppInfo;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.util.LoadStrategyHolder;
import com.tornerel.tax.log.LogUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder whose public fields are written directly by parse. An instance built with the empty
 * constructor has every field null.
 */
public class AdConfig implements Serializable {

    /**
     * The three strings stay null when their key is absent, because parse assigns them only after
     * a has() check. When the key is present, optString returns the value in string form, so a
     * numeric id arrives as its decimal text.
     */
    public String requestId;
    public String sessionId;
    public String status;
    /**
     * Null whenever the ad key is missing from the response, so callers must check it before use.
     */
    public AdInfo adInfo;
    /**
     * Always assigned by parse, even when adInfo is null.
     */
    public PlacementConfig placementConfig;

    public AdConfig() {

    }

    /**
     * The argument must be non-null, since the first step calls json.has on it. Ad fields are read
     * both from the root object and from a nested object obtained through AppInfo.getJsonObject.
     */
    public static AdConfig parse(JSONObject json) {
        AdConfig config = new AdConfig();

        // Checking has() first leaves the field null for a missing key instead of storing the
        // empty string that optString would return.
        if (json.has(StringCipher.Decryptor.decrypt(new byte[]{-40}, new byte[]{}))) {
            config.requestId = json.optString(StringCipher.Decryptor.decrypt(new byte[]{-24}, new byte[]{-119, 123}));
        }

        if (json.has(StringCipher.Decryptor.decrypt(new byte[]{-121}, new byte[]{}))) {
            config.sessionId = json.optString(StringCipher.Decryptor.decrypt(new byte[]{-37}, new byte[]{-71, -53}));
        }
        if (json.has(StringCipher.Decryptor.decrypt(new byte[]{-33}, new byte[]{-81, 118}))) {
            config.status = json.optString(StringCipher.Decryptor.decrypt(new byte[]{-78}, new byte[]{}));
        }

        // Ad config
        AdInfo adInfo = null;
        // Only this key decides whether an AdInfo is built. Without it, adInfo stays null and
        // every branch below is skipped.
        if (json.has(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{-77, 109}))) {
            adInfo = new AdInfo();
            adInfo.title = json.optString(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));//广告标题

            Double ratioD = json.optDouble(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-63,28}));
            if (ratioD != null) {
                // value is read but not stored
                ratioD.floatValue();
            }

            // A missing tracker object is replaced with an empty one, so the four optJSONArray
            // lookups below run without their own null checks.
            JSONObject tracker = json.optJSONObject(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-122,-111}));
            if (tracker == null) {
                tracker = new JSONObject();
            }
            // Each list is appended only when the result is non-null and non-empty. Because the
            // AdInfo lists start empty, an absent array leaves an empty list rather than null.
            List<String> clickTrackers = AppInfo.getList(tracker.optJSONArray(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-75,-72})));
            if (clickTrackers != null && !clickTrackers.isEmpty()) {
                adInfo.clickTrackers.addAll(clickTrackers);
            }
            List<String> videoTrackers = AppInfo.getList(tracker.optJSONArray(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{})));
            if (videoTrackers != null && !videoTrackers.isEmpty()) {
                adInfo.videoTrackers.addAll(videoTrackers);
            }
            List<String> impressionTrackers = AppInfo.getList(tracker.optJSONArray(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{})));
            if (impressionTrackers != null && !impressionTrackers.isEmpty()) {
                adInfo.impressionTrackers.addAll(impressionTrackers);
            }
            List<String> closeTrackers = AppInfo.getList(tracker.optJSONArray(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{})));
            if (closeTrackers != null && !closeTrackers.isEmpty()) {
                adInfo.closeTrackers.addAll(closeTrackers);
            }

            json.optString(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
            // creativeType and every later ad field come from this nested object, not from the
            // root.
            JSONObject data = AppInfo.getJsonObject(json, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
            adInfo.creativeType = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));

            // 设置落地页
            if (StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-13,44}).equalsIgnoreCase(adInfo.creativeType)) {
                // creativeType is compared case-insensitively against three constants, and each
                // match reads landingPage from its own key in data. If none matches, landingPage
                // stays null. Calling equalsIgnoreCase on the constant means a null creativeType
                // simply fails every match instead of throwing.
                adInfo.landingPage = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-87,-74}));
            } else if (StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}).equalsIgnoreCase(adInfo.creativeType)) {
                adInfo.landingPage = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-40,106}));
            } else if (StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-106,91}).equalsIgnoreCase(adInfo.creativeType)) {
                adInfo.landingPage = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-21,66}));
            }

            // VideoInfo is created as soon as the video object exists, even if it holds neither a
            // resource nor a URL. A non-null adInfo.video therefore only proves the object was
            // present.
            JSONObject video = AppInfo.getJsonObject(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
            if (video != null) {
                adInfo.video = new AdInfo.VideoInfo();
                JSONObject resource = AppInfo.getJsonObject(video, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
                if (resource != null) {
                    adInfo.video.resource = new AdInfo.VideoInfo.VideoResource();
                    String fileUrl = AppInfo.getString(resource, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{103,118}));
                    String fileSizeKey = StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{});
                    int fileSize;
                    try {
                        // getInt throws when the key is missing or the value is not numeric, and
                        // then fileSize falls back to 0. For example, a string value "2048" is
                        // coerced to 2048, while "big" gives 0.
                        fileSize = resource.getInt(fileSizeKey);
                    } catch (Exception e) {
                        // ignore
                        fileSize = 0;
                    }
                    adInfo.video.resource.fileUrl = fileUrl;
                    adInfo.video.resource.fileSize = fileSize;
                }
                // The URL is stored only when it is non-empty, so an empty string leaves videoUrl
                // null.
                String videoUrl = AppInfo.getString(video, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
                if (!TextUtils.isEmpty(videoUrl)) {
                    adInfo.video.videoUrl = videoUrl;
                }
            }

            // These four URLs and the content string are copied as returned by AppInfo.getString,
            // with no emptiness check.
            adInfo.clickUrl = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-70,10}));
            adInfo.impressionUrl = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{67,95}));
            adInfo.downloadUrl = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
            adInfo.iconUrl = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-82,-6}));
            adInfo.content = AppInfo.getString(data, StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{}));
            String durationKey = StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-123,-22});
            int duration;
            try {
                // The broad catch covers a missing key, a non-numeric value and any other failure
                // of this lookup, and duration is then 0.
                duration = data.getInt(durationKey);
            } catch (Exception e) {
                // ignore
                duration = 0;
            }
            adInfo.duration = duration;
        }


        // The ternary keeps the log call from dereferencing a null adInfo when no ad key was
        // present.
        LogUtil.iv(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-118,-71}), StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-90,36}) + (adInfo != null ? adInfo.landingPage : null));
        config.adInfo = adInfo;
        // Placement settings are parsed from the same root object whether or not an ad was found.
        config.placementConfig = PlacementConfig.parse(json);
        return config;
    }

    /**
     * The tracker lists are created eagerly, so they are never null, even after a parse that saw
     * no trackers.
     */
    public static class AdInfo implements Serializable {
        /** 广告标题 */
        public String title;

        public String clickUrl;
        public String landingPage;
        public String content;

        /**
         * Filled by AdConfig.parse only from a non-empty tracker array; the same holds for the
         * three lists below.
         */
        public ArrayList<String> clickTrackers = new ArrayList<>();

        public ArrayList<String> impressionTrackers = new ArrayList<>();

        public ArrayList<String> videoTrackers = new ArrayList<>();

        public ArrayList<String> closeTrackers = new ArrayList<>();

        public String creativeType;

        public VideoInfo video;

        public String iconUrl;

        public String impressionUrl;

        public String downloadUrl;

        /**
         * 0 when the duration value is missing or cannot be read as an int.
         */
        public int duration;

        /**
         * Present only when the creative data held a video object; resource and videoUrl may each
         * still be null.
         */
        public static class VideoInfo implements Serializable {
            public VideoResource resource;
            public String videoUrl;


            public static class VideoResource implements Serializable {
                public String fileUrl;
                /**
                 * 0 when the size value is missing or not numeric.
                 */
                public int fileSize;
            }
        }
    }


    /**
     * Both fields are always set by parse, which falls back to IgnoreList values for limits the
     * response omits.
     */
    public static class PlacementConfig implements Serializable {
        public TimeLimits limits;
        public ConfigValues config;

        /**
         * Handles three cases: the limits container is missing, the inner object is missing, or
         * the inner object is present and each of the three keys falls back on its own. A
         * JSONException, for example from getDouble on a non-numeric value, is rethrown unchecked
         * and aborts the whole AdConfig.parse.
         */
        public static PlacementConfig parse(JSONObject jsonObject) {
            PlacementConfig self = new PlacementConfig();
            //服务器不返回的字段本地给默认值
            TimeLimits limits;
            try {
                limits = new TimeLimits();
                JSONObject jsonLimits = jsonObject.optJSONObject(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-10,-126}));
                if (jsonLimits != null) {
                    JSONObject limitsObject = jsonLimits.optJSONObject(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-118,-117}));
                    if (limitsObject != null) {
                        if (limitsObject.has(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{88,-117}))) {
                            // The value is multiplied by 100 through BigDecimal built from its
                            // string form and then truncated to int. This avoids binary rounding
                            // loss: 0.29 becomes exactly 29, whereas the plain double product
                            // 28.999999999999996 would truncate to 28.
                            limits.expireSeconds = (int) new BigDecimal(String.valueOf(limitsObject.getDouble(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-98,-124})))).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                        } else {
                            limits.expireSeconds = (int) new BigDecimal(String.valueOf(IgnoreList.defaultExpireFactor())).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                        }

                        if (limitsObject.has(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{39,124}))) {
                            // Milliseconds are turned into whole seconds by integer division,
                            // which truncates. For example, 1500 gives 1 and any value below 1000
                            // gives 0. optLong returns 0 for a value that is not numeric.
                            limits.intervalSeconds = (int) (limitsObject.optLong(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{83,-52})) / 1000);
                        } else {
                            limits.intervalSeconds = (int) (IgnoreList.defaultIntervalMillis() / 1000);
                        }

                        if (limitsObject.has(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{63,75}))) {
                            // Same millisecond-to-second truncation as intervalSeconds, so 2999
                            // gives 2.
                            limits.requestSeconds = (int) (limitsObject.optLong(StringCipher.Decryptor.decrypt(new byte[]{},new byte[]{-63,48})) / 1000);
                        } else {
                            limits.requestSeconds = (int) (IgnoreList.defaultRequestMillis() / 1000);
                        }

                    } else {
                        // With no inner object, all three limits come from IgnoreList, using the
                        // same conversions as the per-key fallbacks above.
                        limits.expireSeconds = (int) new BigDecimal(String.valueOf(IgnoreList.defaultExpireFactor())).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                        limits.intervalSeconds = (int) (IgnoreList.defaultIntervalMillis() / 1000);
                        limits.requestSeconds = (int) (IgnoreList.defaultRequestMillis() / 1000);
                    }
                } else {
                    limits.expireSeconds = (int) new BigDecimal(String.valueOf(IgnoreList.defaultExpireFactor())).multiply(new BigDecimal(String.valueOf(100))).doubleValue();
                    limits.intervalSeconds = (int) (IgnoreList.defaultIntervalMillis() / 1000);
                    limits.requestSeconds = (int) (IgnoreList.defaultRequestMillis() / 1000);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }


            self.limits = limits;

            // Config values are read from the root object, independently of the limits lookup.
            self.config = ConfigValues.parse(jsonObject);

            return self;
        }

        /**
         * Each field is taken from a nested config object when its key exists, otherwise from an
         * IgnoreList value. autoRefresh, priority and debug have no fallback.
         */
        public static class ConfigValues implements Serializable {
            /** 广告配置接口超时（秒） */
            public int timeoutSeconds; //广告配置接口超时
            /** 广告配置接口重试次数 */
            public int retryCount; //广告配置接口重试次数
            public float ratio;
            public String serverUrl;

            public int maxRetry;

            /** 广告缓存失效时间（毫秒） */
            public long cacheTtl;
            /** 广告请求间隔（毫秒） */
            public long requestInterval;
            public long expireTime;// 广告过期时间
            /** 广告视频加载策略 */
            public int loadStrategy;
            public boolean enabled;
            /**
             * autoRefresh, priority and debug are assigned only when their key exists, so
             * otherwise they keep false and 0, including when the whole config object is missing.
             */
            public boolean autoRefresh;
            public int priority;
            public boolean debug;
            public boolean preload;

            public boolean clickable;
            public float sampleRate;
            public long minInterval;
            public long maxInterval;
            public boolean showCloseButton;
            public long delay;
            public boolean verifyEnabled;

            /**
             * Key presence alone chooses between response and fallback. A present but unreadable
             * value yields the opt* default, such as 0, NaN, false or an empty string, not the
             * IgnoreList value.
             */
            public static ConfigValues parse(JSONObject jsonObject) {
                ConfigValues self = new ConfigValues();
                JSONObject jsonCfg = jsonObject.optJSONObject(StringCipher.decode(new byte[]{},new byte[]{}));
                if (jsonCfg != null) {

                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        // optInt returns 0 when the value is not numeric. For example, "x" gives
                        // 0, not the fallback timeout.
                        self.timeoutSeconds = jsonCfg.optInt(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        // The cast narrows the IgnoreList value to int, truncating any fractional
                        // or wider part.
                        self.timeoutSeconds = (int) IgnoreList.defaultTimeoutSeconds();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.retryCount = jsonCfg.optInt(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.retryCount = (int) IgnoreList.defaultRetryCount();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        // optDouble returns NaN for a non-numeric value, so ratio can become NaN,
                        // and the cast keeps it as float NaN.
                        self.ratio = (float) jsonCfg.optDouble(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.ratio = IgnoreList.defaultRatio();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.serverUrl = jsonCfg.optString(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.serverUrl = IgnoreList.defaultServerUrl();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.maxRetry = jsonCfg.optInt(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.maxRetry = IgnoreList.defaultMaxRetry();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.cacheTtl = jsonCfg.optLong(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.cacheTtl = IgnoreList.defaultCacheTtl();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.requestInterval = jsonCfg.optLong(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.requestInterval = IgnoreList.defaultRequestInterval();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.expireTime = jsonCfg.optLong(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.expireTime = IgnoreList.defaultExpireTime();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.loadStrategy = jsonCfg.optInt(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.loadStrategy = IgnoreList.defaultLoadStrategy();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        // optBoolean accepts a JSON boolean or the strings "true" and "false" in
                        // any case, and any other value gives false.
                        self.enabled = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.enabled = IgnoreList.defaultEnabled();
                    }



                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.autoRefresh = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.priority = jsonCfg.optInt(StringCipher.decode(new byte[]{},new byte[]{}));
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.debug = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    }

                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.preload = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.preload = IgnoreList.defaultPreload();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.clickable = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.clickable = IgnoreList.defaultClickable();
                    }



                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        // As with ratio, a non-numeric value gives NaN after the float cast.
                        self.sampleRate = (float) jsonCfg.optDouble(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.sampleRate = IgnoreList.defaultSampleRate();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.minInterval = jsonCfg.optLong(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.minInterval = IgnoreList.defaultMinInterval();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.maxInterval = jsonCfg.optLong(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.maxInterval = IgnoreList.defaultMaxInterval();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.showCloseButton = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.showCloseButton = IgnoreList.defaultShowCloseButton();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.delay = jsonCfg.optLong(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.delay = IgnoreList.defaultDelay();
                    }


                    if (jsonCfg.has(StringCipher.decode(new byte[]{},new byte[]{}))) {
                        self.verifyEnabled = jsonCfg.optBoolean(StringCipher.decode(new byte[]{},new byte[]{}));
                    } else {
                        self.verifyEnabled = IgnoreList.defaultVerifyEnabled();
                    }



                } else {
                    // With no config object at all, every field that has a fallback takes its
                    // IgnoreList value, while autoRefresh, priority and debug stay false and 0.
                    self.timeoutSeconds = (int) IgnoreList.defaultTimeoutSeconds();
                    self.retryCount = (int) IgnoreList.defaultRetryCount();
                    self.ratio = IgnoreList.defaultRatio();
                    self.serverUrl = IgnoreList.defaultServerUrl();
                    self.maxRetry = IgnoreList.defaultMaxRetry();
                    self.cacheTtl = IgnoreList.defaultCacheTtl();
                    self.requestInterval = IgnoreList.defaultRequestInterval();
                    self.expireTime = IgnoreList.defaultExpireTime();
                    self.loadStrategy = IgnoreList.defaultLoadStrategy();
                    self.enabled = IgnoreList.defaultEnabled();
                    self.preload = IgnoreList.defaultPreload();
                    self.clickable = IgnoreList.defaultClickable();
                    self.sampleRate = IgnoreList.defaultSampleRate();
                    self.minInterval = IgnoreList.defaultMinInterval();
                    self.maxInterval = IgnoreList.defaultMaxInterval();
                    self.showCloseButton = IgnoreList.defaultShowCloseButton();
                    self.delay = IgnoreList.defaultDelay();
                    self.verifyEnabled = IgnoreList.defaultVerifyEnabled();
                }

                // Runs on every parse, on both the response and the fallback path, so the global
                // flag always reflects the most recently parsed config. It is true only when the
                // strategy equals 2.
                LoadStrategyHolder.setEnabled(self.loadStrategy == 2);

                return self;
            }
        }

        /**
         * Filled only by PlacementConfig.parse, through the response or the IgnoreList fallbacks.
         */
        public static class TimeLimits implements Serializable {
            /**
             * Holds the received number multiplied by 100 and truncated to int.
             */
            public int expireSeconds;
            /** 广告请求间隔（秒） */
            public int intervalSeconds;
            /** 广告配置接口请求间隔（秒） */
            public int requestSeconds;
        }
    }
}
