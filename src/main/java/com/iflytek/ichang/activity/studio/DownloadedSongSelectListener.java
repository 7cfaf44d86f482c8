package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Song row actions in {@link DownloadedActivity}: picking songs for a playlist (mode 4) and choosing
 * rows to delete while editing.
 */
final class DownloadedSongSelectListener implements SongActionCallback {

    final DownloadedActivity activity;

    DownloadedSongSelectListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    /** Toggles the song in the application's picked songs; true when it changed. */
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
        if (changed && activity.mode == 4) {
            activity.updateFinishButton();
        }
        return changed;
    }

    @Override
    public final void onSongRemoved(Song song) {
        activity.confirmDelete(song);
    }

    /** While editing: the song's new chosen state (a toggle). */
    @Override
    public final boolean isSelectable(Song song) {
        boolean choose = !song.isChoose;
        song.isChoose = choose;
        activity.updateDeleteButton();
        return choose;
    }
}
