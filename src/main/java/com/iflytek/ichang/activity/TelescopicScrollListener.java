package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.TelescopicViewGroup;

/**
 * Fades the title header of {@link KTVRoomDetailActivity} in as the room head collapses: fully
 * opaque once collapsed to the top.
 */
final class TelescopicScrollListener implements TelescopicViewGroup.OnScrollListener {
    final KTVRoomDetailActivity activity;

    TelescopicScrollListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(int scrollY, int maxScrollY) {
        int alpha = maxScrollY <= 0 ? 0 : Math.min(255, Math.max(0, scrollY * 255 / maxScrollY));
        activity.setHeaderAlpha(alpha);
    }
}
