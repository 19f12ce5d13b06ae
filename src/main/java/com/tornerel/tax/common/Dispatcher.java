/*
 * Walks the policies set in enum order, starts an intent for the first type whose scheme matches,
 * and reports success or failure to the listener.
 */
package com.tornerel.tax.common;

import android.content.Context;
import android.net.Uri;

import com.tornerel.tax.common.handling.LinkHandlerType;

import java.util.EnumSet;

/** Opens a link with the first handler type that takes it. */
public class Dispatcher {
    /**
     * Null until init runs; init fills it with every LinkHandlerType.
     */
    public static EnumSet<LinkHandlerType> defaultPolicies;

    public final EnumSet<LinkHandlerType> policies;
    public final DispatchListener listener;

    public static void init() {
        defaultPolicies = EnumSet.allOf(LinkHandlerType.class);
    }

    public Dispatcher(EnumSet<LinkHandlerType> policies, DispatchListener listener) {
        this.policies = policies;
        this.listener = listener;
    }

    public void dispatch(Context context, String url) {
        Uri uri = Uri.parse(url);
        for (LinkHandlerType type : policies) {
            if (type.shouldTryHandlingUrl(uri)) {
                try {
                    // Only HANDLE_SHARE_TWEET gets the share intent; any other matching type gets
                    // a native browser intent.
                    LinkUtils.startIntent(context, type == LinkHandlerType.HANDLE_SHARE_TWEET
                            ? LinkUtils.buildShareTweetIntent(uri) : LinkUtils.buildNativeBrowserIntent(uri));
                    listener.onHandled(url);
                } catch (Exception e) {
                    listener.onFailed(url, e);
                }
                // Stops at the first matching type, even when starting its intent failed.
                return;
            }
        }
        // A null exception tells the listener that no type matched, as happens for an http link.
        listener.onFailed(url, null);
    }
}
