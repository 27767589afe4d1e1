/*
 * Sends a URL-encoded form POST on a new thread for each call and hands the listener an
 * HttpResponse, or null after any exception. The result is passed through a Handler on the main
 * looper. Statuses of 400 and above still return a response, with the body read from the error
 * stream.
 */
package com.sh.androidptsdk.common.util;

import android.os.Handler;
import android.os.Looper;

import com.sh.androidptsdk.utils.PTLogUtils;
import com.sh.androidptsdk.utils.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the PT server, off the main thread. The answer comes back on the main thread.
 */
public class HttpUtils {

    private static final String PT_SERVER = "https://api.example";

    public static class HttpListener {
        // httpResponse is null when no answer came.
        protected void onPostGet(HttpResponse httpResponse) {
        }
    }

    /**
     * A URL on the PT server goes to the address in the system property pt.server instead, when
     * that is set. Null values are sent empty.
     */
    public static void httpPostString(final String url, final Map params, final HttpListener listener) {
        // Bound to the main looper rather than the caller's, so the listener always runs on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                try {
                    String server = System.getProperty("pt.server");
                    String target = server != null && url.startsWith(PT_SERVER) ? server + url.substring(PT_SERVER.length()) : url;
                    StringBuilder body = new StringBuilder();
                    for (Object key : params.keySet()) {
                        Object value = params.get(key);
                        // No '&' comes before the first pair. Example: {a=1, b=null} gives
                        // "a=1&b=". Pairs follow the map's iteration order.
                        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
                                .append('=').append(value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    // Ten seconds each to connect and to read; a timeout ends up in the catch and
                    // gives a null response.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // The error stream can be null; the loop below checks for that and leaves the
                    // body empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    connection.disconnect();
                    // Any status reaches the listener here; the caller decides what counts as
                    // success.
                    response = new HttpResponse(code, bytes.toByteArray());
                } catch (Exception e) {
                    // The response stays null, and the listener is still called.
                    PTLogUtils.e("httpPostString " + url, e);
                }
                final HttpResponse answer = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once per call, with answer null if anything failed.
                        listener.onPostGet(answer);
                    }
                });
            }
        }).start();
    }
}
