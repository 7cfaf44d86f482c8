package com.iflytek.ichang.downloads;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.FileUtils;

/**
 * Hears a song download whose lyrics were fetched first and hands every event on to the caller's
 * listener; the song counts as ready only while its lyrics file is still there.
 */
final class LyricsCallback implements DownloadListener {
    final DownloadController owner;
    final Lyrics lyrics;
    final DownloadListener listener;

    LyricsCallback(DownloadController owner, Lyrics lyrics, DownloadListener listener) {
        this.owner = owner;
        this.lyrics = lyrics;
        this.listener = listener;
    }

    @Override
    public void onAdd(DownloadTask task) {
        if (listener != null) {
            listener.onAdd(task);
        }
    }

    @Override
    public void onWaited(Object task) {
        if (listener != null) {
            listener.onWaited(task);
        }
    }

    @Override
    public void onStart(Object task) {
        if (listener != null) {
            listener.onStart(task);
        }
    }

    @Override
    public void onProgressUpdate(Object task, Object[] progress) {
        if (listener != null) {
            listener.onProgressUpdate(task, progress);
        }
    }

    @Override
    public void onStop(DownloadTask task) {
        if (listener != null) {
            listener.onStop(task);
        }
    }

    @Override
    public void onCancelled(Object task) {
        if (listener != null) {
            listener.onCancelled(task);
        }
    }

    @Override
    public void onDelete(DownloadTask task) {
        if (listener != null) {
            listener.onDelete(task);
        }
    }

    @Override
    public void onFinish(Object task) {
        if (listener != null) {
            listener.onFinish(task);
        }
    }

    @Override
    public void onSuccess(Object task) {
        if (listener == null) {
            return;
        }
        if (FileUtils.getFileSize(lyrics.getDownloadFilePath()) > 0) {
            listener.onSuccess(task);
        } else {
            listener.onError(task, 404);
        }
    }

    @Override
    public void onError(Object task, int errorCode) {
        if (listener != null) {
            listener.onError(task, errorCode);
        }
    }
}
