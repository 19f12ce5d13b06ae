/*
 * Covers ReportManager's store of pending reports: saving files to reportDir, loading them back,
 * deleting after a resend, and scheduling retries. The scheduler field is set while a retry is
 * pending and null once it has run, and the tests poll it.
 */
package com.tornerel.tax.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tornerel.tax.SdkTest;

import java.util.List;

import org.junit.Test;

public class ReportManagerTest extends SdkTest {

    @Test
    public void savedReportIsLoadedBackAndDeletedOnceResent() throws Exception {
        ReportManager manager = ReportManager.getInstance(context);
        // The empty report leaves no file, so only the second save shows up in reportDir; the save
        // is awaited through the file count.
        manager.saveReport("");
        manager.saveReport("{\"a\":1}");
        await(() -> manager.reportDir.list().length == 1);
        List<ReportManager.PendingReport> reports = manager.loadPendingReports();
        assertEquals(1, reports.size());
        assertEquals("{\"a\":1}", reports.get(0).content);

        // Running the resend on the test thread removes the report's file, so nothing is left to
        // load.
        new ReportResend(manager, reports.get(0)).run();
        assertTrue(manager.loadPendingReports().isEmpty());
    }

    @Test
    public void retryRunsOnceAndKeepsReportsItCouldNotSend() throws Exception {
        ReportManager manager = ReportManager.getInstance(context);
        manager.saveReport("{\"a\":1}");
        // scheduleRetry sets scheduler at once; its return to null marks the end of the retry run.
        manager.scheduleRetry();
        assertNotNull(manager.scheduler);
        await(() -> manager.scheduler == null);
        // without a network the pending report stays
        assertEquals(1, manager.loadPendingReports().size());
        // a second retry within 15 s of the last run is not scheduled
        manager.scheduleRetry();
        // Still null, so the second call was refused rather than queued.
        assertNull(manager.scheduler);
    }
}
