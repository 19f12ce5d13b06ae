/*
 * Keeps one Mintegral SDK handler per unit id for each of four handler kinds (reward video, bid
 * reward video, new interstitial, bid interstitial video) and routes that handler's callbacks to
 * the adapters registered for the unit. A getter taking InitParams builds each handler on first
 * request and attaches a forwarder bound to the unit id. Load-phase events go to every adapter
 * added through addLoadAdapter for that unit. Show-phase events go only to the one adapter stored
 * by setShowAdapter. Adapters must be registered before the matching callbacks fire, and only
 * adapters that implement the forwarder's listener interface receive anything.
 */
package com.torvolia.network.mintegral;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.torvolia.core.api.TUBaseAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MintegralATHandlerManager {
    /**
     * Volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to an object whose maps are not yet assigned.
     */
    private static volatile MintegralATHandlerManager instance;

    /**
     * The map holding load adapters is concurrent, but the lists stored in it are plain
     * ArrayLists, so every read or change of a list is done while holding this lock.
     */
    private final Object lock = new Object();
    private Map<String, MBRewardVideoHandler> rewardVideoHandlers;
    private Map<String, MBBidRewardVideoHandler> bidRewardVideoHandlers;
    private Map<String, MBInterstitialHandler> interstitialHandlers;
    private Map<String, MBNewInterstitialHandler> newInterstitialHandlers;
    private Map<String, MBBidInterstitialVideoHandler> bidInterstitialVideoHandlers;

    /**
     * Several adapters can wait on the same unit at once, so each unit id maps to a list; a load
     * callback for the unit reaches all of them.
     */
    private Map<String, List<TUBaseAdAdapter>> loadAdapters;
    /**
     * Holds one adapter per unit; a later setShowAdapter for the same unit replaces the earlier
     * one.
     */
    private Map<String, TUBaseAdAdapter> showAdapters;

    private MintegralATHandlerManager() {
        rewardVideoHandlers = new ConcurrentHashMap<>(3);
        bidRewardVideoHandlers = new ConcurrentHashMap<>(3);
        interstitialHandlers = new ConcurrentHashMap<>(3);
        newInterstitialHandlers = new ConcurrentHashMap<>(3);
        bidInterstitialVideoHandlers = new ConcurrentHashMap<>(3);
        loadAdapters = new ConcurrentHashMap<>(3);
        showAdapters = new ConcurrentHashMap<>(3);
    }

    /**
     * The first null check skips locking once the instance exists, and the second check inside the
     * lock stops two threads that both saw null from each building a manager.
     */
    public static MintegralATHandlerManager getInstance() {
        if (instance == null) {
            synchronized (MintegralATHandlerManager.class) {
                if (instance == null) {
                    instance = new MintegralATHandlerManager();
                }
            }
        }
        return instance;
    }


    /**
     * The get, create and put run under the lock, so two threads adding to a new unit cannot each
     * build a list with one overwriting the other. Adding the same adapter twice stores it twice,
     * and it then gets each load callback twice. A null unitId throws, because ConcurrentHashMap
     * rejects null keys.
     */
    public void addLoadAdapter(String unitId, TUBaseAdAdapter adapter) {
        synchronized (lock) {
            List<TUBaseAdAdapter> adapters = loadAdapters.get(unitId);
            if (adapters == null) {
                adapters = new ArrayList<>(3);
            }
            adapters.add(adapter);
            loadAdapters.put(unitId, adapters);
        }
    }

    /**
     * List.remove drops only the first matching entry, so an adapter added twice needs two calls.
     * An emptied list stays in the map and simply yields no recipients.
     */
    public void removeAdapter(String unitId, TUBaseAdAdapter adapter) {
        synchronized (lock) {
            List<TUBaseAdAdapter> adapters = loadAdapters.get(unitId);
            if (adapters != null) {
                adapters.remove(adapter);
            }
        }
    }


    /**
     * Returns a snapshot so the forwarders call adapter code outside the lock, and an adapter that
     * adds or removes itself during a callback cannot cause a ConcurrentModificationException. An
     * empty or null unitId gives null; a unit with no adapters gives an empty list.
     */
    private List<TUBaseAdAdapter> copyLoadAdapters(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return null;
        }
        List<TUBaseAdAdapter> adapters = new ArrayList<>(3);
        synchronized (lock) {
            List<TUBaseAdAdapter> values = loadAdapters.get(unitId);
            if (values != null) {
                adapters.addAll(values);
            }
        }
        return adapters;
    }

    public void setShowAdapter(String unitId, TUBaseAdAdapter adapter) {
        showAdapters.put(unitId, adapter);
    }

    /**
     * The empty check returns null before ConcurrentHashMap.get, which would throw on a null key.
     */
    public TUBaseAdAdapter getShowAdapter(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return null;
        }
        return showAdapters.get(unitId);
    }



    /**
     * Dropping the cached handler means the next matching getter builds a new handler with a new
     * forwarder. A null or empty id is ignored rather than passed to ConcurrentHashMap.remove,
     * which throws on null.
     */
    public void removeMBRewardVideoHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            rewardVideoHandlers.remove(unitId);
        }
    }

    public void removeMBBidRewardVideoHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            bidRewardVideoHandlers.remove(unitId);
        }
    }

    public void removeMBNewInterstitialHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            newInterstitialHandlers.remove(unitId);
        }
    }

    public void removeMBBidInterstitialVideoHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            bidInterstitialVideoHandlers.remove(unitId);
        }
    }

    /**
     * Synchronized on the manager, not on the lock field, so the check, creation and put happen
     * atomically. Two threads asking for the same unit therefore get the same handler, which
     * carries exactly one forwarder. A null params or null unitId throws.
     */
    public synchronized MBRewardVideoHandler getMBRewardVideoHandler(InitParams params) {
        MBRewardVideoHandler rewardVideoHandler = rewardVideoHandlers.get(params.unitId);
        if (rewardVideoHandler == null) {
            rewardVideoHandler = new MBRewardVideoHandler(params.context, params.appId, params.unitId);
            rewardVideoHandler.setRewardVideoListener(new RewardVideoForwarder(params.unitId));
            rewardVideoHandlers.put(params.unitId, rewardVideoHandler);
        }
        return rewardVideoHandler;
    }

    /**
     * Uses the same forwarder class as the plain reward handler and reads the same adapter
     * registries. If both handler kinds exist for one unit, its adapters hear events from both.
     */
    public synchronized MBBidRewardVideoHandler getMBBidRewardVideoHandler(InitParams params) {
        MBBidRewardVideoHandler bidRewardVideoHandler = bidRewardVideoHandlers.get(params.unitId);
        if (bidRewardVideoHandler == null) {
            bidRewardVideoHandler = new MBBidRewardVideoHandler(params.context, params.appId, params.unitId);
            bidRewardVideoHandler.setRewardVideoListener(new RewardVideoForwarder(params.unitId));
            bidRewardVideoHandlers.put(params.unitId, bidRewardVideoHandler);
        }
        return bidRewardVideoHandler;
    }

    /**
     * Follows the same create-once pattern as the reward getters, with an InterstitialForwarder
     * attached as the listener.
     */
    public synchronized MBNewInterstitialHandler getMBNewInterstitialHandler(InitParams params) {
        MBNewInterstitialHandler newInterstitialHandler = newInterstitialHandlers.get(params.unitId);
        if (newInterstitialHandler == null) {
            newInterstitialHandler = new MBNewInterstitialHandler(params.context, params.appId, params.unitId);
            newInterstitialHandler.setInterstitialVideoListener(new InterstitialForwarder(params.unitId));
            newInterstitialHandlers.put(params.unitId, newInterstitialHandler);
        }
        return newInterstitialHandler;
    }

    public synchronized MBBidInterstitialVideoHandler getMBBidInterstitialVideoHandler(InitParams params) {
        MBBidInterstitialVideoHandler bidInterstitialVideoHandler = bidInterstitialVideoHandlers.get(params.unitId);
        if (bidInterstitialVideoHandler == null) {
            bidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(params.context, params.appId, params.unitId);
            bidInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialForwarder(params.unitId));
            bidInterstitialVideoHandlers.put(params.unitId, bidInterstitialVideoHandler);
        }
        return bidInterstitialVideoHandler;
    }


    /**
     * Fields are package-private, so callers in this package fill them in directly. Each getter
     * passes all three to the handler constructor, and unitId is also the cache key.
     */
    public static class InitParams {
        String appId;
        String unitId;
        Context context;
    }


    /**
     * An inner class, so it reaches the enclosing manager's registries. The unit id it holds
     * selects which adapters receive the events.
     */
    private final class RewardVideoForwarder implements RewardVideoListener {
        String unitId;

        private RewardVideoForwarder(String unitId) {
            this.unitId = unitId;
        }

        /**
         * Load events fan out to a snapshot of the unit's load adapters. For example, if two
         * adapters wait on a unit and only one implements RewardVideoListener, only that one gets
         * the call.
         */
        @Override
        public final void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            List<TUBaseAdAdapter> adapters = copyLoadAdapters(unitId);
            if (adapters == null) {
                return;
            }
            for (TUBaseAdAdapter adapter : adapters) {
                if (adapter instanceof RewardVideoListener) {
                    ((RewardVideoListener) adapter).onVideoLoadSuccess(mBridgeIds);
                }
            }
        }

        @Override
        public final void onLoadSuccess(MBridgeIds mBridgeIds) {
            List<TUBaseAdAdapter> adapters = copyLoadAdapters(unitId);
            if (adapters == null) {
                return;
            }
            for (TUBaseAdAdapter adapter : adapters) {
                if (adapter instanceof RewardVideoListener) {
                    ((RewardVideoListener) adapter).onLoadSuccess(mBridgeIds);
                }
            }
        }

        @Override
        public final void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
            List<TUBaseAdAdapter> adapters = copyLoadAdapters(unitId);
            if (adapters == null) {
                return;
            }
            for (TUBaseAdAdapter adapter : adapters) {
                if (adapter instanceof RewardVideoListener) {
                    ((RewardVideoListener) adapter).onVideoLoadFail(mBridgeIds, error);
                }
            }
        }

        /**
         * Show-phase events go to the single show adapter. If none is set, or it does not
         * implement RewardVideoListener, the event is dropped.
         */
        @Override
        public final void onAdShow(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onAdShow(mBridgeIds);
            }
        }

        @Override
        public final void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onAdClose(mBridgeIds, rewardInfo);
            }
        }

        @Override
        public final void onShowFail(MBridgeIds mBridgeIds, String error) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onShowFail(mBridgeIds, error);
            }
        }

        @Override
        public final void onVideoAdClicked(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onVideoAdClicked(mBridgeIds);
            }
        }

        @Override
        public final void onVideoComplete(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onVideoComplete(mBridgeIds);
            }
        }

        /**
         * The end-card event is not passed to any adapter.
         */
        @Override
        public final void onEndcardShow(MBridgeIds mBridgeIds) {
        }
    }



    /**
     * Splits events the same way as the reward forwarder. Campaign and resource load results go to
     * every load adapter for the unit; show, click, close, completion and show failure go to the
     * show adapter.
     */
    private final class InterstitialForwarder implements NewInterstitialListener {
        String unitId;

        private InterstitialForwarder(String unitId) {
            this.unitId = unitId;
        }

        /**
         * A campaign load success is forwarded separately from the resource load success that
         * follows it, so adapters see both steps.
         */
        @Override
        public final void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            List<TUBaseAdAdapter> adapters = copyLoadAdapters(unitId);
            if (adapters == null) {
                return;
            }
            for (TUBaseAdAdapter adapter : adapters) {
                if (adapter instanceof NewInterstitialListener) {
                    ((NewInterstitialListener) adapter).onLoadCampaignSuccess(mBridgeIds);
                }
            }
        }

        @Override
        public final void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            List<TUBaseAdAdapter> adapters = copyLoadAdapters(unitId);
            if (adapters == null) {
                return;
            }
            for (TUBaseAdAdapter adapter : adapters) {
                if (adapter instanceof NewInterstitialListener) {
                    ((NewInterstitialListener) adapter).onResourceLoadSuccess(mBridgeIds);
                }
            }
        }

        /**
         * A failure is sent to every waiting load adapter. An adapter that is not removed
         * afterwards also receives the next load result for the unit.
         */
        @Override
        public final void onResourceLoadFail(MBridgeIds mBridgeIds, String error) {
            List<TUBaseAdAdapter> adapters = copyLoadAdapters(unitId);
            if (adapters == null) {
                return;
            }
            for (TUBaseAdAdapter adapter : adapters) {
                if (adapter instanceof NewInterstitialListener) {
                    ((NewInterstitialListener) adapter).onResourceLoadFail(mBridgeIds, error);
                }
            }
        }

        @Override
        public final void onAdShow(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onAdShow(mBridgeIds);
            }
        }

        @Override
        public final void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onAdClose(mBridgeIds, rewardInfo);
            }
        }

        @Override
        public final void onShowFail(MBridgeIds mBridgeIds, String error) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onShowFail(mBridgeIds, error);
            }
        }

        @Override
        public final void onAdClicked(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onAdClicked(mBridgeIds);
            }
        }

        @Override
        public final void onVideoComplete(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(unitId);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onVideoComplete(mBridgeIds);
            }
        }

        /**
         * This reward-close event is not forwarded; the show adapter learns of closing only
         * through onAdClose.
         */
        @Override
        public final void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        }

        @Override
        public final void onEndcardShow(MBridgeIds mBridgeIds) {
        }
    }
}
