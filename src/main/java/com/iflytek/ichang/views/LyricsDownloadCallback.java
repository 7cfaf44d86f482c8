package com.iflytek.ichang.views;

import com.iflytek.ichang.download.service.DownloadStatusListener;
import com.iflytek.ichang.download.service.DownloadTask;

import java.io.File;

/**
 * Loads a {@link MediaPlayView}'s lyrics once their download is done (status 600); any other end
 * of the download lets a later play try again.
 */
final class LyricsDownloadCallback implements DownloadStatusListener {

    /** Download states that are not yet an end (pending, running). */
    private static final int STATUS_PENDING = 190;
    private static final int STATUS_RUNNING = 192;
    private static final int STATUS_SUCCESS = 600;

    final MediaPlayView view;
    final File file;

    LyricsDownloadCallback(MediaPlayView view, File file) {
        this.view = view;
        this.file = file;
    }

    @Override
    public void onStatusChanged(final DownloadTask task) {
        if (task.status == STATUS_PENDING || task.status == STATUS_RUNNING) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                MediaPlayView.resetLyricsDownloading(view);
                if (task.status == STATUS_SUCCESS && file.length() > 0) {
                    view.lyrics.load(file.getPath());
                }
            }
        });
    }
}
