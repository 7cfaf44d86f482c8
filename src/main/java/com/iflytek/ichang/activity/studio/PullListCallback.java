package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

/**
 * Asks {@link DownloadedActivity} for its next page of downloaded songs when the list reaches its end.
 */
final class PullListCallback implements ActionListener {

    final DownloadedActivity activity;

    PullListCallback(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        if (!activity.loading) {
            activity.page++;
            activity.loadSongs();
        }
    }
}
