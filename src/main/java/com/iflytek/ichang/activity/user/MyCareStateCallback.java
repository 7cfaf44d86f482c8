package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of contacts when the list reaches its end.
 */
final class MyCareStateCallback implements ActionListener {
    final MyCarePersonActivity activity;

    MyCareStateCallback(MyCarePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadFollowList();
    }
}
