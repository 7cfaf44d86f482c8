/*
 * One-time layout listener on the title view. It saves the title height as scrollPosition and
 * sizes the header to match.
 */
package com.iflytek.ichang.activity.user;

import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PersonCenterActivity activity;

    HeaderLayoutListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself on the first callback, so later layout passes don't resize
        // the header again.
        this.activity.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (this.activity.scrollPosition != this.activity.titleView.getHeight()) {
            this.activity.scrollPosition = this.activity.titleView.getHeight();
            // A zero height, such as from a view not yet measured, is stored but never applied to
            // the header.
            if (this.activity.scrollPosition > 0) {
                // A pull not yet at rest (scrollY below 0) keeps stretching the header by its distance.
                PersonCenterActivity.setHeaderHeight(this.activity, this.activity.scrollPosition - this.activity.scrollY);
            }
        }
    }
}
