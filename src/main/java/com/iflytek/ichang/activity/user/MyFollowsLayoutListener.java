/*
 * After a layout pass, sizes the first child of the tab container to one tab's width, using the
 * container's measured width.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 布局变化的监听
 */
final class MyFollowsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final MyFollowsListActivity activity;

    MyFollowsLayoutListener(MyFollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the sizing runs a single time; the container width is known only
        // after layout.
        activity.tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View childView = activity.tabContainer.getChildAt(0);
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        // For example, a 720px container with 3 tab views gives a width of 240px.
        params.width = activity.tabContainer.getWidth() / activity.tabViews.length;
        childView.setLayoutParams(params);
    }
}
