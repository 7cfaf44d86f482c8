package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.Switch;

/**
 * Song limit switch of {@link KTVRoomSongEditActivity}: shows the song list while the room is
 * limited to its chosen songs.
 */
final class SongSwitchListener implements Switch.OnCheckedChangeListener {
    final KTVRoomSongEditActivity activity;

    SongSwitchListener(KTVRoomSongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(Switch node, boolean checked) {
        activity.useSelectedSongs = checked;
        activity.songListContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
