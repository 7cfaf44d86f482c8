package com.iflytek.download.task;

/** A request to download one URL into the media cache. */
public class DownloadRequest {
    private final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
