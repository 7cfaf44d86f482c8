package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Song row actions in {@link ListRecommendSongActivity}: toggles a song in the application's picked songs
 * (at most 100) and refreshes the finish button.
 */
final class RecommendSongSelectListener implements SongActionCallback {

    final ListRecommendSongActivity activity;

    RecommendSongSelectListener(ListRecommendSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isChecked(Song song) {
        IchangApplication app = IchangApplication.getInstance();
        boolean changed = false;
        if (song.isSelected) {
            if (app.containsSong(song.uuid)) {
                app.removeSong(song.uuid);
                changed = true;
            }
        } else if (!app.containsSong(song.uuid)) {
            if (app.getSongCount() <= 99) {
                app.addSong(song);
                changed = true;
            } else {
                ToastUtils.show(2131231055);
            }
        }
        if (changed && 4 == activity.mode) {
            activity.updateFinishButton();
        }
        return changed;
    }

    @Override
    public final void onSongRemoved(Song song) {
    }

    @Override
    public final boolean isSelectable(Song song) {
        return false;
    }
}
