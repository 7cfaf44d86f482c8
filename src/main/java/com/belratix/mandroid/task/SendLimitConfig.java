package com.belratix.mandroid.task;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.tools.DebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The number of stored records that triggers a send: the stored SEND_LIMIT, refreshed from the
 * data server (GET {root}track/sendlimit.php, a plain number) when run.
 */
public class SendLimitConfig implements Runnable {
    private static volatile String sendLimit = "50";
    private final ConfigHandle config;

    public SendLimitConfig(Context context) {
        config = ConfigHandle.getInstance(context);
        sendLimit = config.getValue("SEND_LIMIT");
    }

    public static String getSendLimit() {
        return sendLimit;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Track.getSendTargetRoot() + "track/sendlimit.php").openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line = in.readLine();
                in.close();
                int limit = Integer.parseInt(line.trim());
                sendLimit = String.valueOf(limit);
                config.putValue("SEND_LIMIT", sendLimit);
            }
        } catch (Exception e) {
            DebugLog.log("send limit not loaded", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
