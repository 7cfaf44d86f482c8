package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of {@link BigPhotoActivity}: keeps the "n/total" index in step.
 */
final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final BigPhotoActivity activity;

    PhotoPageChangeListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.setCurrentPage(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
