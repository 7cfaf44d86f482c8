package com.iflytek.ichang.download.service;

/** Told on the main thread each time a download task changes state or makes progress. */
public interface DownloadStatusListener {
    void onStatusChanged(DownloadTask task);
}
