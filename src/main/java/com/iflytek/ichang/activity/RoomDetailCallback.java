package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * First load of the room on {@link KTVRoomDetailActivity}: binds it, then builds the three pages
 * and selects the current one. A refused room shows its dialog; other failures close the page.
 */
final class RoomDetailCallback implements UiResultCallback {
    final KTVRoomDetailActivity activity;

    RoomDetailCallback(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        KRoom room = response.result.isSuccess() ? response.result.getBody(KRoom.class) : null;
        if (room == null) {
            if (!activity.handleErrorCode(response.result.status)) {
                ToastUtils.show((int) R.string.net_is_disable);
                activity.finish();
            }
            return;
        }
        activity.room = room;
        KTVRoomDetailActivity.showRoom(activity, room);
        boolean first = !activity.loaded;
        activity.loaded = true;
        if (first) {
            KTVRoomDetailActivity.createFragments(activity);
            KTVRoomDetailActivity.setupViewPager(activity);
        }
        KTVRoomDetailActivity.selectTab(activity, activity.currentPage);
    }
}
