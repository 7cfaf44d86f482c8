/*
 * After layout, measures the dynamics list and its first item once and fixes the list's height to
 * the expanded height.
 */
package com.iflytek.ichang.activity.studio;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class GoldLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SingForGoldActivity activity;

    GoldLayoutListener(SingForGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first so this runs only once; otherwise every later layout
        // pass would reset the height.
        activity.listContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int listHeight = activity.listContainer.getMeasuredHeight();
        int itemHeight = activity.firstItem.getMeasuredHeight();
        // A zero measurement keeps the previously set height instead of writing 0.
        if (listHeight > 0) {
            activity.expandedHeight = listHeight;
        }
        if (itemHeight > 0) {
            activity.collapsedHeight = itemHeight;
        }

        ViewGroup.LayoutParams layoutParams = activity.listContainer.getLayoutParams();
        layoutParams.height = activity.expandedHeight;
        activity.listContainer.setLayoutParams(layoutParams);
    }
}
