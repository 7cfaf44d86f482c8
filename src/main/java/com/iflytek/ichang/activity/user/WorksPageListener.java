package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of the user's works when the list reaches its end.
 */
final class WorksPageListener implements ActionListener {
    final MyWorksListActivity activity;

    WorksPageListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadWorks(false);
    }
}
