package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * Confirm of {@link KTVRoomSongEditActivity}: saves the song list, which must not be empty while
 * the song limit is on.
 */
final class ConfirmSongsListener implements View.OnClickListener {
    final KTVRoomSongEditActivity activity;

    ConfirmSongsListener(KTVRoomSongEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.useSelectedSongs && activity.songCount == 0) {
            ToastUtils.showToast("请先添加歌曲");
            return;
        }
        activity.saveSongs();
    }
}
