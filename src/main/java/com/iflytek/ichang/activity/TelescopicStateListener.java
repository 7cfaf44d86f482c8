package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.TelescopicViewGroup;

/**
 * Pull to refresh on the room head of {@link KTVRoomDetailActivity}: reloads the room and the
 * visible page.
 */
final class TelescopicStateListener implements TelescopicViewGroup.OnStateListener {
    final KTVRoomDetailActivity activity;

    TelescopicStateListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.room == null) {
            activity.telescopicGroup.endUpdate();
            return;
        }
        KTVRoomDetailActivity.refreshRoom(activity, activity.room.kRoomId);
        if (activity.loaded && activity.fragments != null && activity.fragments[activity.currentPage] != null) {
            activity.fragments[activity.currentPage].handleResult(true, activity.room);
        }
    }
}
