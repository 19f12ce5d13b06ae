/* Stand-in for the Mintegral ad SDK, which no package registry serves: only the members this project calls. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/** Keeps the listener it is given, so the host's example can play the ad network's part. */
public class MBBidInterstitialVideoHandler {
    public NewInterstitialListener listener;

    public MBBidInterstitialVideoHandler(Context context, String appId, String unitId) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }
}
