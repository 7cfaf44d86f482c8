package com.iflytek.ichang.fragment;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.adapter.PageFragmentAdapter;

/**
 * First layout of the home page: gives the pager its three pages and opens the current one.
 */
final class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeFragment fragment;

    HomeLayoutListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        fragment.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.viewPager.setAdapter(new PageFragmentAdapter(fragment.getChildFragmentManager(), fragment.fragments));
        fragment.viewPager.setCurrentItem(fragment.pageIndex);
    }
}
