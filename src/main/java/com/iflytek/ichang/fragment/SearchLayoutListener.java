/*
 * One-shot layout listener for SearchFragment. On the first global layout it unregisters itself
 * and shrinks the tab bar to a third of its measured width. It then installs a PageFragmentAdapter
 * over the fragment's pages and shows the current tab.
 */
package com.iflytek.ichang.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.adapter.PageFragmentAdapter;

final class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final SearchFragment fragment;

  SearchLayoutListener(SearchFragment searchFragment) {
    fragment = searchFragment;
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onGlobalLayout() {
    // The listener is removed first so the resize runs once; setting new layout params causes
    // another layout, which would otherwise divide the width again.
    this.fragment.root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // Example: a tab bar measured at 1080px is set to 360px.
    int i = this.fragment.tabBar.getWidth() / 3;
    ViewGroup.LayoutParams localLayoutParams = this.fragment.tabBar.getLayoutParams();
    localLayoutParams.width = i;
    this.fragment.tabBar.setLayoutParams(localLayoutParams);
    this.fragment.viewPager.setAdapter(new PageFragmentAdapter(this.fragment.getChildFragmentManager(), this.fragment.pages));
    // lastTab is synced to currentTab so both agree on the page shown when the pager is first set
    // up.
    this.fragment.lastTab = this.fragment.currentTab;
    this.fragment.viewPager.setCurrentItem(this.fragment.lastTab);
  }
}
