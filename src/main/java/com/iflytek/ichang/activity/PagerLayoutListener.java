package com.iflytek.ichang.activity;

import android.view.ViewTreeObserver;

/**
 * First layout of the pager of {@link BigPhotoActivity}: starts the zoom-in from the source view
 * once, when the pager has its size.
 */
final class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BigPhotoActivity activity;

    PagerLayoutListener(BigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.animImageIn();
    }
}
