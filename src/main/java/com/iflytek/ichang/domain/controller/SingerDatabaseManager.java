package com.iflytek.ichang.domain.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The singer catalogue kept on the device as an SQLite file (table singer: name, poster,
 * posterSmall, posterBig, songCount, category male/female/group). The server announces newer
 * versions of the file; a newer one is downloaded in the background and replaces the old one.
 */
public final class SingerDatabaseManager {

    private static final String VERSION_KEY = "artist_db_version";

    private static SingerDatabaseManager instance;

    private final File dbFile = new File(CachePaths.databaseDir, "singers.db");
    private volatile Thread download;

    private SingerDatabaseManager() {
    }

    public static synchronized SingerDatabaseManager getInstance() {
        if (instance == null) {
            instance = new SingerDatabaseManager();
        }
        return instance;
    }

    public void getAllMaleSingers(List<Singer> out) {
        query("male", out);
    }

    public void getAllFeMaleSingers(List<Singer> out) {
        query("female", out);
    }

    public void getAllGroupSingers(List<Singer> out) {
        query("group", out);
    }

    /** Adds the singers of a category, by name; adds nothing while there is no catalogue. */
    private synchronized void query(String category, List<Singer> out) {
        if (!dbFile.exists()) {
            return;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.query("singer", new String[] { "name", "poster", "posterSmall", "posterBig", "songCount" },
                    "category = ?", new String[] { category }, null, null, "name");
            try {
                while (c.moveToNext()) {
                    Singer singer = new Singer();
                    singer.name = c.getString(0);
                    singer.poster = c.getString(1);
                    singer.posterSmall = c.getString(2);
                    singer.posterBig = c.getString(3);
                    singer.songCount = c.getInt(4);
                    out.add(singer);
                }
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
    }

    /** Asks the server for the newest catalogue version and fetches it when it is newer than ours. */
    public void requestCheckArtistDbVersion() {
        ApiRequest request = new ApiRequest("artistDbVersion");
        final int current = dbFile.exists() ? PreferenceUtils.getInstance().getInt(VERSION_KEY, 0) : 0;
        request.putInt("version", current);
        HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (response.result.isSuccess()) {
                    int version = response.result.getBodyInt("version", 0);
                    String url = response.result.getBodyValue("url");
                    if (version > current && url != null && download == null) {
                        startDownload(url, version);
                    }
                }
            }
        });
    }

    private void startDownload(final String url, final int version) {
        final File temp = new File(dbFile.getPath() + ".download");
        download = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fetch(url, temp)) {
                        synchronized (SingerDatabaseManager.this) {
                            if (temp.renameTo(dbFile)) {
                                PreferenceUtils.getInstance().putInt(VERSION_KEY, version);
                            }
                        }
                    }
                } finally {
                    temp.delete();
                    download = null;
                }
            }
        }, "singer-db");
        download.start();
    }

    /** Copies the file at url to target; false when stopped or failed. */
    private boolean fetch(String url, File target) {
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(target);
            } catch (java.io.IOException e) {
                in.close();
                conn.disconnect();
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buf, 0, n);
                }
                return true;
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Stops a catalogue download in progress; the old catalogue stays. */
    public void stopNewVersionDbFileDownload() {
        Thread running = download;
        if (running != null) {
            running.interrupt();
        }
    }
}
