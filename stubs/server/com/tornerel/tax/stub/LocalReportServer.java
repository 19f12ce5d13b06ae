/*
 * Stand-in for the SDK's config and report server, which can't be had here: a small HTTP server on
 * loopback, port chosen at run time. It serves the config at /config, takes reports at /report and
 * tracking hits at /track..., printing each, and answers 404 to any other path.
 */
package com.tornerel.tax.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tornerel.tax.util.FileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalReportServer implements AutoCloseable {
    public final HttpServer server;
    /** Each report or tracking hit as "METHOD /path body". */
    public final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    /** The config JSON served at /config. */
    public volatile String config = "{}";

    public LocalReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = FileUtils.readStream(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
        System.out.println("server received: " + request);
        int code = 200;
        String answer;
        if (path.equals("/config")) {
            answer = config;
        } else if (path.startsWith("/report") || path.startsWith("/track")) {
            received.add(request);
            // a reward report is valid when it carries a report
            answer = "{\"is_valid\":" + !body.isEmpty() + "}";
        } else {
            code = 404;
            answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
