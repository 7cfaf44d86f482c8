package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

/**
 * Pager of the room main page: moves the tab indicator while scrolling and selects the tab of the
 * page that settles.
 */
final class RoomPageChangeListener implements ViewPager.OnPageChangeListener {
    final KTVRoomMainFragment fragment;

    RoomPageChangeListener(KTVRoomMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        KTVRoomMainFragment.scrollSlider(fragment, position, positionOffsetPixels, fragment.slideLayout.getWidth());
    }

    @Override
    public final void onPageSelected(int position) {
        KTVRoomMainFragment.selectPage(fragment, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // the settled page is reported by onPageSelected
    }
}
