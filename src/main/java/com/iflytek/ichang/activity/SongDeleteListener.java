package com.iflytek.ichang.activity;

import com.iflytek.ichang.adapter.KRoomSongAdapter;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * A song removed from the list of {@link KTVRoomSongEditActivity}: drops it from the list and the
 * shared selection and updates the count.
 */
final class SongDeleteListener implements KRoomSongAdapter.OnSongDeleteListener {
    final KTVRoomSongEditActivity activity;

    SongDeleteListener(KTVRoomSongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSongDelete(Song song) {
        activity.songAdapter.getSongs().remove(song);
        activity.songAdapter.notifyDataSetChanged();
        IchangApplication.getInstance().getSongs().remove(song.uuid);
        activity.songCount = activity.songAdapter.getSongs().size();
        activity.songCountView.setText(String.format(activity.getString(2131231032), activity.songCount));
    }
}
