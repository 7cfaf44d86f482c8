package com.iflytek.ichang.activity;

import com.iflytek.ichang.adapter.RoomTypeAdapter;
import com.iflytek.ichang.domain.KRoomTypePair;

/**
 * Room type row tapped on {@link KTVRoomCreateSelectRoomTypeActivity}.
 */
final class RoomTypeSelectedListener implements RoomTypeAdapter.OnTypeSelectedListener {
    final KTVRoomCreateSelectRoomTypeActivity activity;

    RoomTypeSelectedListener(KTVRoomCreateSelectRoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTypeSelected(KRoomTypePair type) {
        activity.onRoomTypeSelected(type);
    }
}
