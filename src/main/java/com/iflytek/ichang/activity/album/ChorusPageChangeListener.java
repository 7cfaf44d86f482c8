/*
 * Keeps a ChorusShowActivity's tab indicator and current page in step with its ViewPager. While
 * scrolling, moveIndicator slides the indicator from the last position to the current one over a
 * third of the tab bar's width; on selection the page index is stored and passed to access$1900,
 * and event HC_002 is logged for page 0.
 */
package com.iflytek.ichang.activity.album;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.LoginUtils;

/**
 * 页面发生改变后的回调监听.
 */
final class ChorusPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChorusShowActivity activity;
    private int lastPosition;

    ChorusPageChangeListener(ChorusShowActivity chorusshowactivity) {
        activity = chorusshowactivity;
        lastPosition = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        int width = activity.tabBar.getWidth();
        // width / 3 is one tab, so a 720-pixel bar gives 240; lastPosition is updated after the
        // call so the next move starts here.
        LoginUtils.moveIndicator(activity.tabBar, lastPosition, position, offset, width / 3);
        lastPosition = position;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                Analytics.onEvent("HC_002");
                break;
            default:
                break;
        }
        activity.currentPage = position;
        ChorusShowActivity.access$1900(activity, position);
    }
}
