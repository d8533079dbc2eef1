/*
 * Sends JSON over HTTP POST. postJson does the blocking request and reads back the body, and
 * postJsonAsync queues it on a single worker thread so that callers are not blocked. Queued tasks
 * run one at a time, in the order they were submitted.
 */
package com.elvoria.common.net;

import com.elvoria.common.utils.CommonLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs JSON to the SDK's servers on one worker thread.
 */
public class HttpUtil {
    /**
     * One thread means a slow request delays every later task queued through execute.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /** POSTs the body as JSON and returns the answer's body (of any status). */
    public static String postJson(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Ten seconds each for connecting and for reading, so a stalled server ends in an
            // IOException rather than a hang.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For a status of 400 or more the body is on the error stream, which can be null; that
            // case gives an empty string.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) return "";
            try (InputStream input = in) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) > 0) answer.write(buffer, 0, n);
                return answer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** POSTs off the calling thread; a failure is logged. */
    public static void postJsonAsync(String address, String body) {
        // The answer is discarded; only an IOException is caught and logged.
        execute(() -> {
            try {
                postJson(address, body);
            } catch (IOException e) {
                CommonLogUtil.e("JCExtLog", "POST " + address + " failed: " + e);
            }
        });
    }
}
