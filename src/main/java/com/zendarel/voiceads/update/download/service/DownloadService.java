package com.zendarel.voiceads.update.download.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads ad packages (apks) into the app's external files dir ("voiceads_download", or the
 * internal files dir without one), one thread a file, and tells the registered listeners with an
 * Intent: action "com.zendarel.download.started" once connected, then
 * "com.zendarel.download.finished" or "com.zendarel.download.error", extras "url",
 * "title" and "path".
 */
public class DownloadService {
    public static final String ACTION_FINISHED = "com.zendarel.download.finished";
    public static final String ACTION_ERROR = "com.zendarel.download.error";
    public static final String ACTION_STARTED = "com.zendarel.download.started";

    /**
     * Download results, on the download thread.
     */
    public interface DownloadEventListener {
        void onDownloadEvent(Intent intent);

        void onDownloadError(int errorCode, Intent intent);

        void onDownloadFinished(Intent intent);
    }

    private static DownloadService instance;
    private final Context context;
    private final Map<String, DownloadEventListener> listeners = new LinkedHashMap<String, DownloadEventListener>();

    private DownloadService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadService getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadService(context);
        }
        return instance;
    }

    public synchronized void registerListener(String key, DownloadEventListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Starts downloading url; title names it in the events.
     */
    public void start(final String title, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(title, url);
            }
        }, "voiceads-download").start();
    }

    private File targetDir() {
        File dir = context.getExternalFilesDir("voiceads_download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "voiceads_download");
        }
        dir.mkdirs();
        return dir;
    }

    void download(String title, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        File file = new File(targetDir(), name == null || name.length() == 0 || name.equals(".") || name.equals("..") ? "download.apk" : name);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("path", file.getAbsolutePath());
        int code = -1;
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            code = conn.getResponseCode();
            intent.setAction(ACTION_STARTED);
            for (DownloadEventListener l : snapshot()) {
                l.onDownloadEvent(intent);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            intent.setAction(ACTION_FINISHED);
            for (DownloadEventListener l : snapshot()) {
                l.onDownloadFinished(intent);
            }
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            file.delete();
            intent.setAction(ACTION_ERROR);
            for (DownloadEventListener l : snapshot()) {
                l.onDownloadError(code, intent);
            }
        }
    }

    private synchronized DownloadEventListener[] snapshot() {
        return listeners.values().toArray(new DownloadEventListener[0]);
    }
}
