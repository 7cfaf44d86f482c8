package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll of the list of {@link WorksDetailsActivity}: the title bar turns opaque as the works
 * header scrolls away (255 once it is gone).
 */
final class ListItemCallback implements AbsListView.OnScrollListener {
    final WorksDetailsActivity activity;

    ListItemCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int alpha = 255;
        if (firstVisibleItem == 0 && view.getChildCount() > 0) {
            View header = view.getChildAt(0);
            alpha = header.getHeight() == 0 ? 0 : Math.min(255, -header.getTop() * 255 / header.getHeight());
        }
        if (alpha != activity.headerAlpha) {
            activity.setHeaderAlpha(alpha);
        }
    }
}
