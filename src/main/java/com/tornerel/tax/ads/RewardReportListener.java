/*
 * Keeps the rewarded ad whose RewardListener gets one callback for a granted reward and one for a
 * failed one.
 */
package com.tornerel.tax.ads;

import com.tornerel.tax.event.EventReporter;

/** Tells the rewarded ad's listener whether the server accepted the reward. */
public class RewardReportListener implements EventReporter.ReportListener {
    public final RewardedAd ad;

    public RewardReportListener(RewardedAd ad) {
        this.ad = ad;
    }

    public interface RewardListener {
        void onAdReward();

        void onAdRewardFailed();
    }

    public static class RewardedAd {
        /**
         * Public and not final, so the listener can be swapped after the ad is built.
         */
        public RewardListener rewardListener;

        public RewardedAd(RewardListener rewardListener) {
            this.rewardListener = rewardListener;
        }
    }
}
