package com.tornerel.tax.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornerel.tax.SdkTest;
import com.tornerel.tax.ads.RewardReportListener;
import com.tornerel.tax.callback.ReportCallbackAdapter;
import com.tornerel.tax.core.model.AdConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

public class EventReporterTest extends SdkTest {
    final List<String> heard = new CopyOnWriteArrayList<>();

    final ReportCallback reportCallback = new ReportCallback() {
        @Override
        public void onSuccess(String data) {
            heard.add("success");
        }

        @Override
        public void onFailure(int code, String msg) {
            heard.add("failure");
        }
    };

    final RewardReportListener rewardListener = new RewardReportListener(new RewardReportListener.RewardedAd(
            new RewardReportListener.RewardListener() {
                @Override
                public void onAdReward() {
                    heard.add("reward");
                }

                @Override
                public void onAdRewardFailed() {
                    heard.add("reward failed");
                }
            }));

    @Test
    public void trackingUrlIsCalledAndAFailureKeptForRetry() throws Exception {
        startSdk(new JSONObject());
        EventReporter.reportEvent(context, server.url("/track/imp"), "token-1", new ReportCallbackAdapter(reportCallback));
        await(() -> heard.contains("success"));
        assertEquals("GET /track/imp", server.received.poll(5, TimeUnit.SECONDS));
        // the answer is itself tracked as a request event
        assertTrue(server.received.poll(5, TimeUnit.SECONDS).startsWith("POST /report "));

        EventReporter.reportEvent(context, server.url("/gone"), "token-2", new ReportCallbackAdapter(reportCallback));
        await(() -> heard.contains("failure") && pendingReports().size() == 1);
        assertTrue(pendingReports().get(0).contains("token-2"));
    }

    @Test
    public void batchCallsEveryUrlAndKeepsTheFailedOnes() throws Exception {
        startSdk(new JSONObject());
        EventReporter.reportBatch(context, Arrays.asList(server.url("/track/a"), "", server.url("/gone")), "click");
        await(() -> pendingReports().size() == 1);
        awaitIdle();
        assertTrue(server.received.contains("GET /track/a"));
        assertTrue(pendingReports().get(0).contains("click"));
    }

    @Test
    public void adReportIsPosted() throws Exception {
        startSdk(new JSONObject());
        EventReporter.reportAd(context, server.url("/report/ad"), "com.example.ad", 60, new AdConfig());
        String received = server.received.poll(5, TimeUnit.SECONDS);
        assertTrue(received, received.startsWith("POST /report/ad {"));
    }

    @Test
    public void rewardListenerHearsWhetherTheRewardWasAccepted() throws Exception {
        startSdk(new JSONObject());
        EventReporter.reportAdWithExtras(context, server.url("/report/reward"), "com.example.ad", 60, new AdConfig(),
                new JSONObject().put("reward_amount", 5), rewardListener);
        await(() -> heard.contains("reward"));
        assertTrue(server.received.poll(5, TimeUnit.SECONDS).contains("\"reward_amount\":5"));

        EventReporter.reportAdWithExtras(context, server.url("/gone"), "com.example.ad", 60, new AdConfig(),
                new JSONObject(), rewardListener);
        await(() -> heard.contains("reward failed") && pendingReports().size() == 1);

        heard.clear();
        new RewardCallback("", rewardListener, context, "", new JSONObject()).onResult(200, "OK", "{\"is_valid\":false}");
        new RewardCallback("", rewardListener, context, "", new JSONObject()).onResult(200, "OK", "");
        new RewardCallback("", rewardListener, context, "", new JSONObject()).onResult(200, "OK", "accepted");
        assertEquals(Arrays.asList("reward failed", "reward failed", "reward failed"), heard);
    }

    @Test
    public void summaryReportCarriesTheAppsParams() throws Exception {
        startSdk(new JSONObject());
        EventReporter.postReport(context, "type", "category", "action", "user", "app-1", "store");
        String received = server.received.poll(5, TimeUnit.SECONDS);
        assertTrue(received, received.startsWith("POST /report {"));
        JSONObject body = new JSONObject(received.substring(received.indexOf('{')));
        assertEquals(context.getPackageName(), body.getString("package_name"));
        assertEquals("app-1", body.getString("app_id"));
        assertEquals("user", body.getJSONObject("extras").getJSONArray("").getJSONObject(0).getString(""));
    }
}
