/*
 * Keeps the header container's height in step with the pull distance and starts a deferred refresh
 * once, as requested through pendingRefresh.
 */
package com.iflytek.ichang.activity.user;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.h;

final class HeaderScrollListener implements h {
    final PersonCenterActivity activity;

    HeaderScrollListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void a(int currentY) {
        ViewGroup.LayoutParams layoutParams = activity.headerContainer.getLayoutParams();
        // The height changes by the difference from the last position. With scrollY at -40 and a
        // new value of -30, the height shrinks by 10.
        layoutParams.height += (activity.scrollY - currentY);
        activity.scrollY = currentY;
        activity.headerContainer.setLayoutParams(layoutParams);
    }

    @Override
    public final void a() {
        // The flag is cleared before startRefreshTask, so a repeat call does not start a second
        // refresh.
        if (activity.pendingRefresh) {
            activity.pendingRefresh = false;
            activity.startRefreshTask();
        }
    }
}
