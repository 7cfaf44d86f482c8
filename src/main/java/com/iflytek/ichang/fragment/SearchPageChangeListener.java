/*
 * Tracks SearchFragment's ViewPager. While scrolling it moves an indicator inside root, using a
 * third of root's width as the step. Selecting a page records the tab, logs an analytics event for
 * pages 0 to 2 and selects the tab. The page is then given the current keyword and exact-match
 * flag.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.LoginUtils;

final class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
  final SearchFragment fragment;
  /**
   * Page index from the previous scroll callback, starting at 0, passed to scrollIndicator as the
   * starting position.
   */
  private int lastPosition = 0;

  SearchPageChangeListener(SearchFragment searchFragment) {
    fragment = searchFragment;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt) {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    LoginUtils.scrollIndicator(this.fragment.root, this.lastPosition, paramInt1, paramFloat, this.fragment.root.getWidth() / 3);
    this.lastPosition = paramInt1;
  }

  @Override
  public final void onPageSelected(int paramInt) {
    switch (paramInt) {
      case 0:
        this.fragment.currentTab = 0;
        Analytics.onEvent("SS_01");
        break;
      case 1:
        this.fragment.currentTab = 1;
        Analytics.onEvent("SS_02");
        break;
      case 2:
        this.fragment.currentTab = 2;
        Analytics.onEvent("SS_03");
        break;
    }
    // lastTab is set for every position, including any outside 0 to 2, which leave currentTab
    // unchanged.
    this.fragment.lastTab = paramInt;
    this.fragment.selectTab(paramInt);
    // The newly shown page receives the fragment's keyword and exactMatch, so a search made on
    // another tab is applied to it.
    this.fragment.pages[this.fragment.lastTab].setKeyword(this.fragment.keyword, this.fragment.exactMatch);
  }
}
