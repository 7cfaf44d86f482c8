/*
 * Keeps the tab indicator in step with the view pager and selects the matching tab when a page is
 * chosen. The third page also logs an analytics event.
 */
package com.iflytek.ichang.activity.user;

import android.support.v4.view.ViewPager;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.LoginUtils;

/**
 * 页码变化的监听事件
 */
final class MyFollowsPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyFollowsListActivity activity;

    MyFollowsPageChangeListener(MyFollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolls from the last recorded index using one tab's width, then records position as the
        // new current index.
        LoginUtils.scrollTabIndicator(activity.tabContainer, activity.currentIndex, position, positionOffset, activity.tabContainer.getWidth() / activity.tabViews.length);
        activity.currentIndex = position;
    }

    @Override
    public void onPageSelected(int index) {
        // Index 2 is the third page; only it logs C003.
        if(index == 2) {
            Analytics.logEvent("C003");
        }
        MyFollowsListActivity.selectTab(activity, index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
