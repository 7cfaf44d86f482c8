package com.iflytek.ichang.download.service;

import android.content.Context;

/**
 * One file to fetch from url into savePath, with its state and progress. The key names the task
 * in DownloadManager; the listener hears every change.
 */
public class DownloadTask {
    public String key;
    public String url;
    public String savePath;
    public volatile int status;
    public volatile long downloadedSize;
    /** -1 while unknown (before the server answers, or when it names no length). */
    public volatile long totalSize = -1;
    /** Set to stop the transfer; the status it stops with is kept in stopStatus. */
    volatile boolean stopped;
    volatile int stopStatus;

    final Context context;
    final UrlDownloader downloader;
    DownloadStatusListener listener;

    public DownloadTask(Context context, UrlDownloader downloader, DownloadStatusListener listener) {
        this.context = context;
        this.downloader = downloader;
        this.listener = listener;
    }
}
