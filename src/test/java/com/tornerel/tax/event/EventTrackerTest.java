/*
 * Checks that EventTracker posts its events to the configured report URL, drops events named in
 * the config's ignore_events list, and saves a report as pending when the post fails. Each test
 * configures the SDK through startSdk with a JSON config, then reads what the local server
 * received.
 */
package com.tornerel.tax.event;

import static org.junit.Assert.assertTrue;

import com.tornerel.tax.SdkTest;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class EventTrackerTest extends SdkTest {

    @Test
    public void trackedEventIsPostedToTheReportUrl() throws Exception {
        startSdk(new JSONObject());
        new EventTracker("app", "channel").reportSession();
        String received = server.received.poll(5, TimeUnit.SECONDS);
        assertTrue(received, received.startsWith("POST /report {"));
        // The channel given to the constructor travels in the posted body.
        assertTrue(received, received.contains("channel"));
    }

    @Test
    public void ignoredEventsAreNotSent() throws Exception {
        // every event name is a hidden string, so "" in the ignore list stops them all
        startSdk(new JSONObject().put("ignore_events", new JSONArray().put("")));
        EventTracker tracker = new EventTracker();
        tracker.reportSession();
        tracker.reportLaunch();
        tracker.reportProgress(50);
        tracker.reportAdEvent(new AdInfo(), new AdUnit());
        // Waits until nothing is in flight, so an empty server queue means the events were
        // dropped, not merely late.
        awaitIdle();
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void aReportThatFailsIsSavedAsPending() throws Exception {
        // report_url points at a path the server answers with 404, forcing the failure.
        startSdk(new JSONObject().put("report_url", server.url("/missing")));
        new EventTracker("app", "channel").reportFlag("flag", true);
        await(() -> pendingReports().size() == 1);
        // Parsing the saved text is the check itself: a pending report must be a whole JSON
        // object, or this throws.
        new JSONObject(pendingReports().get(0));
    }
}
