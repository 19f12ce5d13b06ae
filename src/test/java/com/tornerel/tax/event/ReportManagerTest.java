package com.tornerel.tax.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornerel.tax.SdkTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

public class ReportManagerTest extends SdkTest {

    @Test
    public void savedReportIsLoadedBackAndDeletedOnceResent() throws Exception {
        ReportManager manager = ReportManager.getInstance(context);
        manager.saveReport("");
        manager.saveReport("{\"a\":1}");
        await(() -> manager.reportDir.list().length == 1);
        List<ReportManager.PendingReport> reports = manager.loadPendingReports();
        assertEquals(1, reports.size());
        assertEquals("{\"a\":1}", reports.get(0).content);

        new ReportResend(manager, reports.get(0)).run();
        assertTrue(manager.loadPendingReports().isEmpty());
    }

    @Test
    public void retryRunsOnceAndKeepsReportsItCouldNotSend() throws Exception {
        ReportManager manager = ReportManager.getInstance(context);
        manager.saveReport("{\"a\":1}");
        manager.scheduleRetry();
        assertNotNull(manager.scheduler);
        await(() -> manager.scheduler == null);
        // without a network the pending report stays
        assertEquals(1, manager.loadPendingReports().size());
        // a second retry within 15 s of the last run is not scheduled
        manager.scheduleRetry();
        assertNull(manager.scheduler);
    }

    @Test
    public void anUnreadableReportDoesNotHoldBackTheOthers() throws Exception {
        // the network check asks for a service whose name is a hidden string, "" here
        ((ShadowContextImpl) Shadow.extract(context.getBaseContext()))
                .setSystemService("", context.getSystemService(Context.CONNECTIVITY_SERVICE));
        ReportManager manager = ReportManager.getInstance(context);
        for (String report : new String[]{"{\"\":\"\",\"n\":1}", "{\"n\":", "{\"\":\"\",\"n\":2}", "{\"m\"", "{"}) {
            manager.saveReport(report);
        }
        await(() -> manager.reportDir.list().length == 5);
        // the start's retry resends each readable report, and tracks each resend as a request event
        startSdk(new JSONObject());
        await(() -> server.received.size() == 2);
    }
}
