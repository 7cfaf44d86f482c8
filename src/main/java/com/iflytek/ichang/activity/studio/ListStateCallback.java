package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Footer retry of {@link DownloadedActivity}'s list: loads the current page again.
 */
final class ListStateCallback implements View.OnClickListener {

    final DownloadedActivity activity;

    ListStateCallback(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadSongs();
    }
}
