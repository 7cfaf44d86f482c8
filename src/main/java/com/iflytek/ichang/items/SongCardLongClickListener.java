/*
 * Long-press handler that SongCardItem sets on rows hosted by a DownloadedActivity; it hands the
 * song to the activity's confirmDelete.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.domain.studio.Song;

final class SongCardLongClickListener implements View.OnLongClickListener {
    SongCardLongClickListener(SongCardItem owner, DownloadedActivity activity, Song song) {
        this.owner = owner;
        this.activity = activity;
        this.song = song;
    }

    final SongCardItem owner;
    final DownloadedActivity activity;
    final Song song;

    @Override
    public final boolean onLongClick(View v) {
        activity.confirmDelete(song);
        // Returning true consumes the long press, so the row's normal click is not also delivered.
        return true;
    }
}
