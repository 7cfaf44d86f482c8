/*
 * Forwards ViewPager page selection to a GalleryScroll so the gallery's selected index follows the
 * current page; scroll offsets and scroll-state changes are ignored.
 */
package com.iflytek.ihou.chang.app;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.iflytek.ichang.views.GalleryScroll;

/**
 * Passes the selected view pager page on to the splash gallery.
 */
final class GalleryPageChangeListener implements OnPageChangeListener {
    final SplashActivity activity;
    final GalleryScroll gallery;

    GalleryPageChangeListener(SplashActivity activity, GalleryScroll gallery) {
        this.activity = activity;
        this.gallery = gallery;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageSelected(int position) {
        // The position is passed through unchanged, so pager pages and gallery indices must
        // correspond one to one.
        gallery.setSelectedIndex(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}
}
