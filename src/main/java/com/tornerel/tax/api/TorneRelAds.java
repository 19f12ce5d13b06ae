package com.tornerel.tax.api;

import android.content.Context;

import com.tornerel.tax.core.AppInfo;
import com.tornerel.tax.core.config.ConfigCallback;
import com.tornerel.tax.event.ReportManager;
import com.tornerel.tax.request.HttpClient;

/** The SDK's entry: the host app calls {@link #init} once at start. */
public class TorneRelAds {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /** Keeps the application context and downloads the config. */
    public static void init(Context context, String configUrl) {
        TorneRelAds.context = context.getApplicationContext();
        HttpClient.request(configUrl, 2, AppInfo.getCommonParams(), new ConfigCallback(context, ReportManager.getInstance(context)));
    }
}
