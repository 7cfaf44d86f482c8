package com.belratix.mandroid.task.config;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.tools.DebugLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Loads the SDK switches from the data server (GET {root}track/config.php, a JSON object of
 * setting names and values) into ConfigHandle.
 */
public class TrackConfigLoader implements Runnable {
    private static TrackConfigLoader instance;
    private final ConfigHandle config;
    private final String path;

    protected TrackConfigLoader(Context context, String path) {
        this.config = ConfigHandle.getInstance(context);
        this.path = path;
    }

    public static synchronized TrackConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TrackConfigLoader(context, "track/config.php");
        }
        return instance;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Track.getSendTargetRoot() + path).openConnection();
            try {
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            body.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        config.putValue(key, json.optString(key));
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            DebugLog.log("config " + path + " not loaded", e);
        }
    }
}
