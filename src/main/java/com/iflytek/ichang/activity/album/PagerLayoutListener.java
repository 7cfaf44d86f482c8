/*
 * One-shot layout listener that finishes ChorusShowActivity's tab setup after the first layout,
 * when the cursor view has a measured width. It shrinks the cursor to a third of that width, then
 * attaches a PageFragmentAdapter over the activity's fragments and moves the pager to currentPage.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ihou.chang.R;

/**
 * 初始化滑动标签.
 */
final class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChorusShowActivity activity;

    PagerLayoutListener(ChorusShowActivity chorusshowactivity) {
        activity = chorusshowactivity;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver viewtreeobserver = activity.tabBar.getViewTreeObserver();
        viewtreeobserver.removeGlobalOnLayoutListener(this);
        View view = activity.findViewById(R.id.cursor);
        int width = view.getWidth();
        ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        // A 720-pixel width gives 240, the same third of the bar that ChorusPageChangeListener
        // moves by.
        layoutparams.width = width / 3;
        view.setLayoutParams(layoutparams);
        activity.viewPager.setAdapter(new PageFragmentAdapter(activity.getSupportFragmentManager(), activity.fragments));
        activity.viewPager.setCurrentItem(activity.currentPage);
    }
}
