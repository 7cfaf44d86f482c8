/*
 * One-shot layout listener that starts the image entry animation after the view pager's first
 * global layout pass.
 */
package com.iflytek.ichang.activity;

import android.view.ViewTreeObserver;

//视图布局完成后设置事件
final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    GlobalLayoutHandler(final BigPhotoActivity activity) {
        this.activity = activity;
    }

    final BigPhotoActivity activity;

    @Override
    public final void onGlobalLayout() {
        // Unregistering first keeps animImageIn from running again on every later layout pass.
        activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.animImageIn();
    }
}
