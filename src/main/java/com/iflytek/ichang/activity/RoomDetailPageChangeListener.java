package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of {@link KTVRoomDetailActivity}: the tab cursor follows the drag, the tab of the
 * settled page is selected and the page loads.
 */
final class RoomDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final KTVRoomDetailActivity activity;

    RoomDetailPageChangeListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        KTVRoomDetailActivity.scrollTabCursor(activity, position, (int) (positionOffset * activity.tabWidth), activity.tabWidth);
    }

    @Override
    public final void onPageSelected(int position) {
        KTVRoomDetailActivity.selectTab(activity, position);
        // The page shown loads for the room.
        activity.fragments[position].handleResult(false, activity.room);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
