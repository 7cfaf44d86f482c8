/*
 * Follows the home tab pager. Selecting a page logs an analytics event for pages 0 to 2, stores
 * the page as the current tab and restyles the tabs. Scrolling moves the tab indicator.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.LoginUtils;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	private final MainHomeTabFragment fragment;
	/**
	 * The position from the previous scroll callback, starting at 0, which the indicator uses as
	 * the point it moves from.
	 */
	private int lastPosition;

	HomePageChangeListener(MainHomeTabFragment fragment) {
		this.fragment = fragment;
		this.lastPosition = 0;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageSelected(int page) {
		switch (page) {
		case 0:
			Analytics.onEvent("S005");
			break;
		case 1:
			Analytics.onEvent("SYTC_01");
			break;
		case 2:
			Analytics.onEvent("S006");
		}
		this.fragment.currentTab = page;
		this.fragment.updateTabStyle(page);
	}

	public final void onPageScrolled(int position, float pixels, int otherwise) {
		// Each tab takes a third of the container width; for example, a 1080 pixel container gives
		// 360 pixels per tab.
		LoginUtils.moveIndicator(this.fragment.tabContainer, this.lastPosition, position, pixels, this.fragment.tabContainer.getWidth() / 3);
		this.lastPosition = position;
	}
}
