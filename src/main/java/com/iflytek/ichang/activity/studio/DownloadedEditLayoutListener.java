package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.studio.Song;

/**
 * "Choose all" of {@link DownloadedActivity}'s edit bar: chooses every row, or none when all are chosen.
 */
final class DownloadedEditLayoutListener implements View.OnClickListener {

    final DownloadedActivity activity;

    DownloadedEditLayoutListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean all = true;
        for (Song song : activity.songs) {
            all &= song.isChoose;
        }
        for (Song song : activity.songs) {
            song.isChoose = !all;
        }
        activity.addButton.setSelected(!all);
        activity.updateDeleteButton();
        activity.songAdapter.notifyDataSetChanged();
    }
}
