package com.iflytek.ichang.activity;

import com.iflytek.ichang.download.service.DownloadStatusListener;
import com.iflytek.ichang.download.service.DownloadTask;

/**
 * Download of the lyrics of {@link RingtoneEditActivity}: done (status 600) asks its handler to
 * read them (message 1); other statuses are ignored.
 */
final class DownloadCallback implements DownloadStatusListener {
    final RingtoneEditActivity activity;

    DownloadCallback(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(DownloadTask task) {
        if (activity.isFinishing()) {
            return;
        }
        if (task.status == 600) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
