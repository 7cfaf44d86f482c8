/*
 * ViewPager listener for BigPhotoActivity that forwards only page selection, passing the selected
 * index to setCurrentPage.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

//翻页监听器
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(final BigPhotoActivity activity) {
        this.activity = activity;
    }

    final BigPhotoActivity activity;

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        activity.setCurrentPage(position);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
