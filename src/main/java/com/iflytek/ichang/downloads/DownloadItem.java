package com.iflytek.ichang.downloads;

/** Something that can be downloaded: a song, its lyrics, a work or an MV template. */
public interface DownloadItem {
    int getDownloadPriority();

    String getDownloadKey();

    String getDownloadUrl();

    String getDownloadFilePath();

    /** 0 a plain file, 1 a song, 2 a template, 3 a work (see DownloadRecordStore.remove). */
    int getDownloadType();
}
