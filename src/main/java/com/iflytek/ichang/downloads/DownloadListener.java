package com.iflytek.ichang.downloads;

import com.iflytek.ichang.download.service.DownloadTask;

/**
 * Hears a job's download on the main thread; every data argument is its DownloadTask. onFinish
 * comes at every end, followed by onSuccess or onError.
 */
public interface DownloadListener {
    void onAdd(DownloadTask task);

    void onWaited(Object task);

    void onStart(Object task);

    void onProgressUpdate(Object task, Object[] progress);

    void onStop(DownloadTask task);

    void onCancelled(Object task);

    void onDelete(DownloadTask task);

    void onFinish(Object task);

    void onSuccess(Object task);

    void onError(Object task, int errorCode);
}
