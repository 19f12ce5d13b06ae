/*
 * Runs the SDK end to end as a host app would, printing outcomes instead of asserting. It sets the
 * served config's report_url, calls TorneRelAds.init with the /config URL, and waits until
 * IgnoreList holds a report URL. It then sends a session event, an ad report and a tracking URL
 * report, and waits for them to settle. Finally it registers an adapter with
 * MintegralATHandlerManager and calls the handler's listener as the network would.
 */
package com.torvolia.network.mintegral;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardVideoListener;
import com.tornerel.tax.SdkTest;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.b.d.IgnoreList;
import com.tornerel.tax.callback.ReportCallbackAdapter;
import com.tornerel.tax.core.model.AdConfig;
import com.tornerel.tax.event.EventReporter;
import com.tornerel.tax.event.EventTracker;
import com.tornerel.tax.event.ReportCallback;
import com.tornerel.tax.stub.LocalReportServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the host app: starts the SDK against the local server, reports, and forwards an ad callback. */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // try-with-resources stops the server when the run ends, even if a step throws.
        try (LocalReportServer server = new LocalReportServer()) {
            // The config must be in place before init, since the SDK fetches it from /config.
            server.config = new JSONObject().put("report_url", server.url("/report")).toString();
            TorneRelAds.init(context, server.url("/config"));
            // The report URL appears only once the config fetch is done, so the reports below go
            // out after it.
            SdkTest.await(() -> IgnoreList.getReportUrl() != null);
            System.out.println("config fetched: " + IgnoreList.config);

            new EventTracker("example-app", "example-channel").reportSession();
            EventReporter.reportAd(context, server.url("/report/ad"), "com.example.ad", 60, new AdConfig());
            // /track paths answer 200, so the success branch is the one expected to print.
            EventReporter.reportEvent(context, server.url("/track/impression"), "imp-1", new ReportCallbackAdapter(new ReportCallback() {
                @Override
                public void onSuccess(String data) {
                    System.out.println("tracking URL report sent");
                }

                @Override
                public void onFailure(int code, String msg) {
                    System.out.println("tracking URL report failed, kept for retry");
                }
            }));
            // Waits for the asynchronous reports to finish before printing the server's queue.
            SdkTest.awaitIdle();
            System.out.println("reports the server received: " + server.received);

            MintegralATHandlerManager.InitParams params = new MintegralATHandlerManager.InitParams();
            params.context = context;
            params.appId = "example-app";
            params.unitId = "example-unit";
            MintegralATHandlerManagerTest.Adapter adapter = new MintegralATHandlerManagerTest.Adapter();
            // The adapter is registered for loads on the same unit id passed in params, so the
            // handler's listener forwards load events to it.
            MintegralATHandlerManager.getInstance().addLoadAdapter("example-unit", adapter);
            // The manager sets its own listener on the handler for this unit; the stub handler
            // keeps it in a public field so it can be called here.
            RewardVideoListener network = MintegralATHandlerManager.getInstance().getMBRewardVideoHandler(params).listener;
            // Playing the network: this load callback should appear as "videoLoaded" in
            // adapter.heard.
            network.onVideoLoadSuccess(new MBridgeIds());
            System.out.println("adapter got the Mintegral callbacks: " + adapter.heard);
        }
    }
}
