package com.tornerel.tax.event;

import java.io.File;

/** Deletes a pending report's file once the report has been sent. */
public class ReportResend implements Runnable {
    public final ReportManager manager;
    public final ReportManager.PendingReport report;

    public ReportResend(ReportManager manager, ReportManager.PendingReport report) {
        this.manager = manager;
        this.report = report;
    }

    @Override
    public void run() {
        new File(manager.reportDir, report.fileName).delete();
    }
}
