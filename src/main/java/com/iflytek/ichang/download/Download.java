package com.iflytek.ichang.download;

import com.iflytek.ichang.download.service.DownloadTask;

/**
 * The stored record of one download (table Download, keyed by resno): what it fetches, where it
 * keeps it and how far it got. type is the item's download type (1 song, 2 template, 3 work).
 */
public class Download {
    private String resno;
    private int type;
    private int status;
    private String url;
    private String data;
    private String lyrics;
    private long currentbytes;
    private long totalbytes;
    private int allowednetworktypes = -1;
    private int allowroaming = 1;

    public Download() {
    }

    public Download(String resno, int type, String url, String data, String lyrics) {
        this.resno = resno;
        this.type = type;
        this.url = url;
        this.data = data;
        this.lyrics = lyrics;
    }

    public String getResno() {
        return resno;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /** The downloaded file. */
    public String getData() {
        return data;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    public long getTotalbytes() {
        return totalbytes;
    }

    public int getAllowednetworktypes() {
        return allowednetworktypes;
    }

    public int getAllowroaming() {
        return allowroaming;
    }

    public String getDownloadTempFilePath() {
        return data + ".tmp";
    }

    /** The lyrics file of a song download (type 1), or null. */
    public String getLyricsLocalFilePath() {
        return lyrics;
    }

    public String getLyricsDownloadTempFilePath() {
        return lyrics == null ? null : lyrics + ".tmp";
    }

    /** Takes the state of the task that fetches this record's file. */
    public void copyFormDownInfo(DownloadTask task) {
        status = task.status;
        url = task.url;
        data = task.savePath;
        currentbytes = task.downloadedSize;
        totalbytes = task.totalSize;
    }
}
