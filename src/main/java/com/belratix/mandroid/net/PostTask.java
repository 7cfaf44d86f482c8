package com.belratix.mandroid.net;

import com.belratix.mandroid.tools.DebugLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Posts a batch of record lines to the data server, gzip-compressed (Content-Encoding gzip).
 */
public class PostTask implements Runnable {
    private final String url;
    private final String message;
    private final String charset;

    public PostTask(String url, String message, String charset) {
        this.url = url;
        this.message = message;
        this.charset = charset;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=" + charset);
                conn.setRequestProperty("Content-Encoding", "gzip");
                OutputStream out = new GZIPOutputStream(conn.getOutputStream());
                try {
                    out.write(message.getBytes(charset));
                } finally {
                    out.close();
                }
                DebugLog.log("post " + url + " -> " + conn.getResponseCode());
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            DebugLog.logError("post " + url + " failed", e);
        }
    }
}
