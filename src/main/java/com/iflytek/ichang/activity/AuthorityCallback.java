package com.iflytek.ichang.activity;

import android.app.Activity;

/**
 * Sing allowed for a member with limited rights of {@link KTVRoomDetailActivity}: opens the song
 * picker of the room.
 */
final class AuthorityCallback extends KRoomAuthorityCallback {
    final KTVRoomDetailActivity activity;

    AuthorityCallback(KTVRoomDetailActivity activity) {
        super(false, activity);
        this.activity = activity;
    }

    @Override
    public final void execute(Activity context, KTVSession session) {
        if (!activity.isFinishing()) {
            activity.selectSong();
        }
    }
}
