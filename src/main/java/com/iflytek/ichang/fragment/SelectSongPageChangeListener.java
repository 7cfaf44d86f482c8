/*
 * Keeps the owner's tab indicator and selected tab in step with the view pager. Scrolling moves
 * the indicator by the pager offset and records the current page, and settling on a page selects
 * that tab.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.LoginUtils;

final class SelectSongPageChangeListener implements ViewPager.OnPageChangeListener {
    final SelectSongFragment owner;

    SelectSongPageChangeListener(SelectSongFragment selectSongFragment) {
        this.owner = selectSongFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // One step is the container width divided by the tab count, for example 720 px over 3 tabs
        // gives 240 px. currentTab is the page the move starts from, so it is updated only
        // afterward.
        LoginUtils.moveIndicator(this.owner.container, this.owner.currentTab, i, f, this.owner.container.getWidth() / this.owner.tabs.length);
        this.owner.currentTab = i;
    }

    @Override
    public final void onPageSelected(int i) {
        if (i == 2) {
            Analytics.logEvent("C003");
        }
        this.owner.selectTab(i);
    }
}
