/*
 * Keeps the chat dialog's gallery indicator in step with the face pager. The selected page
 * position is passed through unchanged as the indicator index, and scroll events are ignored.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

final class KRoomChatDialogPageListener implements ViewPager.OnPageChangeListener {
    final KRoomChatDialogFragment fragment;

    KRoomChatDialogPageListener(KRoomChatDialogFragment obj) {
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
