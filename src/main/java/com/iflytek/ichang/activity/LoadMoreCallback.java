package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

/**
 * End of the list of {@link ActivityListActivity} reached: asks for the next page.
 */
final class LoadMoreCallback implements ActionListener {
    final ActivityListActivity activity;

    LoadMoreCallback(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.requestData(activity.currentMode);
    }
}
