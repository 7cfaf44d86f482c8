package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Skip tip of {@link SongRecordActivity}: "skip the prelude" (tag false) jumps to 3 s before the first lyric;
 * "skip to the end" (tag true) ends the recording at the current position.
 */
final class SkipTipClickListener implements View.OnClickListener {

    final SongRecordActivity activity;

    SkipTipClickListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recordController == null) {
            return;
        }
        activity.skipTipLayout.setVisibility(View.GONE);
        if (Boolean.TRUE.equals(activity.skipTipLayout.getTag())) {
            activity.recordController.finishAt(activity.currentTime);
        } else if (activity.firstLyricTime > 0L) {
            activity.recordController.seekTo(activity.firstLyricTime, 3000);
            activity.lyricsDisplayer.getLyricsView().seekTo(activity.firstLyricTime);
        }
    }
}
