package com.tornerel.tax.request;

import com.tornerel.tax.common.Charsets;
import com.tornerel.tax.util.FileUtils;
import com.tornerel.tax.util.thread.ExecutorPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Sends requests off the caller's thread and hands the answer to a callback. */
public class HttpClient {

    public interface HttpCallback {
        /** Response code, message and body; on an I/O failure code 0 and the failure's text. */
        void onResult(int code, String msg, String data);
    }

    /** Sends a GET, trying up to {@code tries} times on an I/O failure. */
    public static void request(String url, int tries, Map<String, String> headers, HttpCallback cb) {
        request(url, tries, headers, null, cb);
    }

    /** Sends a POST with the body, or a GET where the body is null. */
    public static void request(final String url, final int tries, final Map<String, String> headers,
                               final String body, final HttpCallback cb) {
        ExecutorPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 1; ; attempt++) {
                    try {
                        execute(url, headers, body, cb);
                        return;
                    } catch (IOException e) {
                        if (attempt >= tries) {
                            cb.onResult(0, e.toString(), null);
                            return;
                        }
                    }
                }
            }
        });
    }

    static void execute(String url, Map<String, String> headers, String body, HttpCallback cb) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(Charsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            String msg = conn.getResponseMessage();
            String data = null;
            if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream in = conn.getInputStream();
                data = FileUtils.readStream(in);
                in.close();
            }
            cb.onResult(code, msg, data);
        } finally {
            conn.disconnect();
        }
    }
}
