package com.iflytek.ichang.downloads;

/** A download asked for by a screen: the item, and the task that fetches it once started. */
public class DownloadJob {
    public final DownloadItem item;

    public DownloadJob(DownloadItem item) {
        this.item = item;
    }
}
