package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * "Add songs" of {@link KTVRoomSongEditActivity}: the song picker opens in multi-select mode (4)
 * with the room's songs already picked; it comes back through startSelectSongs.
 */
final class AddSongClickListener implements View.OnClickListener {
    static final int MODE_MULTI_SELECT = 4;
    final KTVRoomSongEditActivity activity;

    AddSongClickListener(KTVRoomSongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IchangApplication app = IchangApplication.getInstance();
        app.clearSongs();
        if (activity.songAdapter != null) {
            for (Song song : activity.songAdapter.getSongs()) {
                app.addSong(song);
            }
        }
        SelectSongActivity.start(activity, MODE_MULTI_SELECT);
    }
}
