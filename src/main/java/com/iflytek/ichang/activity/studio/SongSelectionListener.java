/*
 * Connects song item actions to the app-wide selected song set held by IchangApplication.
 * isChecked toggles a song in or out of that set and refreshes the screen only when the set
 * changes. onSongRemoved opens the song list of the song's first artist.
 */
package com.iflytek.ichang.activity.studio;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.items.SongActionCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * 歌曲选中/取消处理
 */
final class SongSelectionListener implements SongActionCallback {
    final SelectSongActivity activity;

    SongSelectionListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isSelectable(Song song) {
        // Returns false for every song.
        return false;
    }

    @Override
    public final boolean isChecked(Song song) {
        // The result is true only when the set changes; a song whose isSelected flag disagrees
        // with the set is left as it is.
        boolean changed = true;
        if (song.isSelected) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                IchangApplication.getInstance().removeSong(song.uuid);
            } else {
                changed = false;
            }
        } else {
            if (!IchangApplication.getInstance().containsSong(song.uuid)) {
                // Adds a song while the count is at most 99, so the set holds at most 100; at 100
                // a toast is shown and nothing is added.
                if (IchangApplication.getInstance().getSongCount() <= 99) {
                    IchangApplication.getInstance().addSong(song);
                } else {
                    ToastUtils.show(R.string.song_out_of_count);
                    changed = false;
                }
            } else {
                changed = false;
            }
        }
        if (changed) {
            activity.refreshSelection();
        }
        return changed;
    }

    @Override
    public final void onSongRemoved(Song song) {
        if (StringUtils.isNotEmpty(song.artist)) {
            // artist is parsed as a JSON array, and its first element is used as the singer id.
            JSONArray singerNode = JSON.parseArray(song.artist);
            if (singerNode != null && !singerNode.isEmpty()) {
                String singerId = singerNode.getString(0);
                if (StringUtils.isNotEmpty(singerId)) {
                    // 打开歌手的歌曲列表
                    SingerSongListActivity.start(activity, activity.mode, singerId, song.singerHead);
                }
            }
        }
    }
}
