/*
 * When clicked, opens KTVRoomSongEditActivity through startSelectSongs from the song selection
 * screen, without an analytics event.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomSongEditActivity;

/**
 * 打开歌曲编辑页
 */
final class SongEditClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SongEditClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        KTVRoomSongEditActivity.startSelectSongs(activity);
    }
}
