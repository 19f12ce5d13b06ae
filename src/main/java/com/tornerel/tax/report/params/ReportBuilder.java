/*
 * Only a holder type; ReportParams carries the fields that RequestSender.toJson turns into a POST
 * body.
 */
package com.tornerel.tax.report.params;

import org.json.JSONObject;

public class ReportBuilder {

    public static class ReportParams {
        public String appId;
        public String channel;
        public String packageName;
        public JSONObject extras;
    }
}
