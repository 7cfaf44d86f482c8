package com.zendarel.voiceads.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP exchange of the ad SDK (GET or POST), run on its own thread. The listener hears each
 * chunk read (onData), then the whole body on 200 (onSuccess), or the failure with the HTTP status
 * (-1 when no reply came).
 */
public class HttpRequest {
    /**
     * Replies of an HttpRequest; called on the request's thread.
     */
    public interface HttpResponseListener {
        void onSuccess(byte[] body);

        void onFailure(Exception e, int code);

        void onData(byte[] chunk);
    }

    private static final int TIMEOUT = 20000;
    private int method;
    private String url;
    private Map<String, String> headers;
    private byte[] body;

    /**
     * 0 is GET, 1 is POST.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    public void setRequest(String url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Starts the request; listener may be null when the reply does not matter.
     */
    public void send(final HttpResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(listener);
            }
        }, "voiceads-http").start();
    }

    void execute(HttpResponseListener listener) {
        int code = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method == 1 ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (method == 1 && body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                all.write(buf, 0, n);
                if (listener != null) {
                    byte[] chunk = new byte[n];
                    System.arraycopy(buf, 0, chunk, 0, n);
                    listener.onData(chunk);
                }
            }
            in.close();
            conn.disconnect();
            if (listener != null) {
                listener.onSuccess(all.toByteArray());
            }
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            if (listener != null) {
                listener.onFailure(e, code);
            }
        }
    }
}
