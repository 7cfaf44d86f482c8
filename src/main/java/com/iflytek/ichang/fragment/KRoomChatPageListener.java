/*
 * Keeps the chat fragment's gallery indicator in step with the face pager. The selected position
 * becomes the indicator index unchanged, and scroll events are ignored.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

final class KRoomChatPageListener implements ViewPager.OnPageChangeListener {
    final KRoomChatFragment fragment;

    KRoomChatPageListener(KRoomChatFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.galleryIndicator.setSelectedIndex(position);
    }
}
