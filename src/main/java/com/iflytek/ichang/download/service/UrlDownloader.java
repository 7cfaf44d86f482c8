package com.iflytek.ichang.download.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a task's url over HTTP into "savePath.tmp", going on from the bytes already there, and
 * renames it to savePath when complete.
 */
public class UrlDownloader {
    private final Context context;

    public UrlDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Runs on a worker thread; returns the final status and reports progress through the manager. */
    int download(DownloadTask task, DownloadManager manager) {
        File target = new File(task.savePath);
        File temp = new File(task.savePath + ".tmp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        HttpURLConnection connection = null;
        try {
            long have = temp.length();
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return code >= 400 && code < 600 ? code : DownloadStatus.ERROR;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            long length = connection.getContentLength();
            task.totalSize = length < 0 ? -1 : have + length;
            task.downloadedSize = have;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                int read;
                long lastReport = 0;
                while ((read = in.read(buffer)) != -1) {
                    if (task.stopped) {
                        return task.stopStatus;
                    }
                    out.write(buffer, 0, read);
                    task.downloadedSize += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 300) {
                        lastReport = now;
                        manager.notifyTask(task);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (task.totalSize < 0) {
                task.totalSize = task.downloadedSize;
            }
            target.delete();
            return temp.renameTo(target) ? DownloadStatus.SUCCESS : DownloadStatus.ERROR;
        } catch (IOException e) {
            return task.stopped ? task.stopStatus : DownloadStatus.ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
