package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

/**
 * End of the comments of {@link WorksDetailsActivity} reached: loads the next ones.
 */
final class ListLoadCallback implements ActionListener {
    final WorksDetailsActivity activity;

    ListLoadCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.loadMoreComments();
    }
}
