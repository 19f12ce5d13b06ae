/*
 * Describes one request for RequestSender.send. Only the method is fixed at construction, and for
 * a POST a non-empty body takes precedence over params.
 */
package com.tornerel.tax.request;

import com.tornerel.tax.report.params.ReportBuilder;
import com.tornerel.tax.request.http.HttpConstants;

import java.util.Map;

public class RequestData {
    public final HttpConstants.Method method;
    public String url;
    public Map<String, String> headers;
    public ReportBuilder.ReportParams params;
    public String body;

    public RequestData(HttpConstants.Method method) {
        this.method = method;
    }
}
