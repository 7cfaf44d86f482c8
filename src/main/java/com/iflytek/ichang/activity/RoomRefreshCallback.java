package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Room reloaded by a pull on {@link KTVRoomDetailActivity}: binds the new room and ends the
 * refresh indicator.
 */
final class RoomRefreshCallback implements UiResultCallback {
    final KTVRoomDetailActivity activity;

    RoomRefreshCallback(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        KRoom room = response.result.isSuccess() ? response.result.getBody(KRoom.class) : null;
        if (room != null) {
            activity.room = room;
            KTVRoomDetailActivity.showRoom(activity, room);
        } else if (!activity.handleErrorCode(response.result.status)) {
            ToastUtils.show((int) R.string.net_is_disable);
        }
        activity.telescopicGroup.endUpdate();
    }
}
