/* Stand-in for the Mintegral ad SDK, which no package registry serves: only the members this project calls. */
package com.mbridge.msdk.out;

import android.content.Context;

/** Keeps the listener it is given, so the host's example can play the ad network's part. */
public class MBBidRewardVideoHandler {
    public RewardVideoListener listener;

    public MBBidRewardVideoHandler(Context context, String appId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }
}
