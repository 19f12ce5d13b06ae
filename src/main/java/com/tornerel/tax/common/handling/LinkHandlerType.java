package com.tornerel.tax.common.handling;

import android.net.Uri;

/** The kinds of link the SDK handles itself, each known by its scheme. */
public enum LinkHandlerType {
    HANDLE_SHARE_TWEET("sharetweet"),
    OPEN_NATIVE_BROWSER("nativebrowser"),
    NOOP(null);

    public final String scheme;

    LinkHandlerType(String scheme) {
        this.scheme = scheme;
    }

    public boolean shouldTryHandlingUrl(Uri uri) {
        return scheme != null && uri != null && scheme.equalsIgnoreCase(uri.getScheme());
    }
}
