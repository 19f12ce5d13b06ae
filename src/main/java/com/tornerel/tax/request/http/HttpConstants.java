/*
 * The two request methods RequestSender knows; only POST makes it send a body.
 */
package com.tornerel.tax.request.http;

public class HttpConstants {
    public enum Method { GET, POST }
}
