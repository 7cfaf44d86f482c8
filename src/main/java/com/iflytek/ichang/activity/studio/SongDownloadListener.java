package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadListener;

/**
 * Accompaniment download events of {@link SongRecordActivity}: every state change refreshes the loading
 * progress, success prepares the recording, and success or failure is reported to the server.
 */
final class SongDownloadListener implements DownloadListener {

    final SongRecordActivity activity;

    SongDownloadListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    public void onAdd(DownloadTask task) {
    }

    public void onStart(Object task) {
        SongRecordActivity.sendDownloadProgress(activity, (DownloadTask) task);
    }

    public void onProgressUpdate(Object task, Object[] progress) {
        SongRecordActivity.sendDownloadProgress(activity, (DownloadTask) task);
    }

    public void onFinish(Object task) {
        SongRecordActivity.sendDownloadProgress(activity, (DownloadTask) task);
    }

    public void onStop(DownloadTask task) {
        SongRecordActivity.sendDownloadProgress(activity, task);
    }

    public void onWaited(Object task) {
        SongRecordActivity.sendDownloadProgress(activity, (DownloadTask) task);
    }

    public void onCancelled(Object task) {
        SongRecordActivity.sendDownloadProgress(activity, (DownloadTask) task);
    }

    public void onDelete(DownloadTask task) {
        SongRecordActivity.sendDownloadProgress(activity, task);
    }

    public void onSuccess(Object task) {
        SongRecordActivity.sendDownloadComplete(activity, (DownloadTask) task);
        if (activity.song != null) {
            SongRecordActivity.reportSongDownload(activity, activity.song, "success", activity.downloadType);
        }
    }

    public void onError(Object task, int errorCode) {
        SongRecordActivity.sendDownloadProgress(activity, (DownloadTask) task);
        if (activity.song != null) {
            SongRecordActivity.reportSongDownload(activity, activity.song, "fail", activity.downloadType);
        }
    }
}
