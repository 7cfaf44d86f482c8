package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Retry button in the footer of {@link KTVRoomCreateSelectRoomTypeActivity}: loads the types again.
 */
final class RoomTypeRetryClickListener implements View.OnClickListener {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeRetryClickListener(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadRoomTypes();
    }
}
