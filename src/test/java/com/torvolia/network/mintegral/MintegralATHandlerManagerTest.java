/*
 * Checks how MintegralATHandlerManager routes the network's listener callbacks to adapters
 * registered per unit id. Load events go to the unit's load adapters, and show events go only to
 * its show adapter. Handlers are cached per unit until removed. The manager is a singleton reached
 * through getInstance, so its registrations carry across tests, and each test keeps its own unit
 * ids.
 */
package com.torvolia.network.mintegral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.torvolia.core.api.TUBaseAdAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MintegralATHandlerManagerTest {
    /**
     * One shared instance; adapters and handlers added by one test stay for the next.
     */
    final MintegralATHandlerManager manager = MintegralATHandlerManager.getInstance();
    final MBridgeIds ids = new MBridgeIds();

    /** An adapter that notes each callback it gets. */
    static class Adapter extends TUBaseAdAdapter implements RewardVideoListener, NewInterstitialListener {
        /**
         * A plain list is enough because the test calls the listeners directly on its own thread.
         */
        final List<String> heard = new ArrayList<>();

        /**
         * Adapter implements both listener interfaces; methods they share, such as onAdShow and
         * onAdClose, record one entry for either.
         */
        public void onVideoLoadSuccess(MBridgeIds ids) { heard.add("videoLoaded"); }
        public void onLoadSuccess(MBridgeIds ids) { heard.add("loaded"); }
        public void onVideoLoadFail(MBridgeIds ids, String error) { heard.add("loadFailed"); }
        public void onAdShow(MBridgeIds ids) { heard.add("show"); }
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) { heard.add("close"); }
        public void onShowFail(MBridgeIds ids, String error) { heard.add("showFailed"); }
        public void onVideoAdClicked(MBridgeIds ids) { heard.add("clicked"); }
        public void onVideoComplete(MBridgeIds ids) { heard.add("complete"); }
        public void onEndcardShow(MBridgeIds ids) { heard.add("endcard"); }
        public void onLoadCampaignSuccess(MBridgeIds ids) { heard.add("campaignLoaded"); }
        public void onResourceLoadSuccess(MBridgeIds ids) { heard.add("resourceLoaded"); }
        public void onResourceLoadFail(MBridgeIds ids, String error) { heard.add("resourceFailed"); }
        /**
         * onVideoAdClicked and onAdClicked both note "clicked", so both ad types are checked with
         * the same word.
         */
        public void onAdClicked(MBridgeIds ids) { heard.add("clicked"); }
        public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) { heard.add("closeWithReward"); }
    }

    /**
     * Builds handler params with the test application context and app id "app"; only unitId
     * differs between tests.
     */
    MintegralATHandlerManager.InitParams params(String unitId) {
        MintegralATHandlerManager.InitParams params = new MintegralATHandlerManager.InitParams();
        params.context = RuntimeEnvironment.getApplication();
        params.appId = "app";
        params.unitId = unitId;
        return params;
    }

    @Test
    public void loadEventsReachEveryLoadAdapterAndShowEventsOnlyTheShowAdapter() {
        Adapter first = new Adapter();
        Adapter second = new Adapter();
        Adapter shown = new Adapter();
        manager.addLoadAdapter("reward-unit", first);
        // This adapter implements neither listener, and the test completes only if the manager
        // passes over it when forwarding load events.
        manager.addLoadAdapter("reward-unit", new TUBaseAdAdapter() { });
        manager.addLoadAdapter("reward-unit", second);
        manager.setShowAdapter("reward-unit", shown);
        // The listener the manager set on this unit's handler; calling it plays the network's
        // part.
        RewardVideoListener listener = manager.getMBBidRewardVideoHandler(params("reward-unit")).listener;
        listener.onVideoLoadSuccess(ids);
        listener.onAdShow(ids);
        listener.onAdClose(ids, new RewardInfo());
        // Removing first before the failure shows removal takes effect at once: first heard only
        // the load, while second heard both.
        manager.removeAdapter("reward-unit", first);
        listener.onVideoLoadFail(ids, "no fill");
        assertEquals(Arrays.asList("videoLoaded"), first.heard);
        assertEquals(Arrays.asList("videoLoaded", "loadFailed"), second.heard);
        // The show adapter got show and close but no load events, and neither load adapter got
        // show events.
        assertEquals(Arrays.asList("show", "close"), shown.heard);
    }

    @Test
    public void interstitialEventsAreSplitTheSameWay() {
        Adapter loading = new Adapter();
        Adapter shown = new Adapter();
        manager.addLoadAdapter("interstitial-unit", loading);
        manager.setShowAdapter("interstitial-unit", shown);
        // Interstitial handlers use NewInterstitialListener but split events the same way: the
        // resource load goes to the load adapter, the click to the show adapter.
        NewInterstitialListener listener = manager.getMBBidInterstitialVideoHandler(params("interstitial-unit")).listener;
        listener.onResourceLoadSuccess(ids);
        listener.onAdClicked(ids);
        assertEquals(Arrays.asList("resourceLoaded"), loading.heard);
        assertEquals(Arrays.asList("clicked"), shown.heard);
    }

    @Test
    public void handlerIsSharedPerUnitUntilRemoved() {
        // Handlers are kept per unit id: the same unit gives the same instance, another unit a new
        // one.
        MBBidRewardVideoHandler handler = manager.getMBBidRewardVideoHandler(params("shared-unit"));
        assertSame(handler, manager.getMBBidRewardVideoHandler(params("shared-unit")));
        assertNotSame(handler, manager.getMBBidRewardVideoHandler(params("other-unit")));
        // After removal, the next call for the unit builds a fresh handler.
        manager.removeMBBidRewardVideoHandler("shared-unit");
        assertNotSame(handler, manager.getMBBidRewardVideoHandler(params("shared-unit")));
        // Interstitial handlers are cached separately from reward ones, so "shared-unit" can hold
        // one of each.
        MBBidInterstitialVideoHandler interstitial = manager.getMBBidInterstitialVideoHandler(params("shared-unit"));
        assertSame(interstitial, manager.getMBBidInterstitialVideoHandler(params("shared-unit")));
    }
}
