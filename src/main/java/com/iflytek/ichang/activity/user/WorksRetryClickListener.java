package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * Retry of the works hint view: reloads from page 1.
 */
final class WorksRetryClickListener implements View.OnClickListener {
    final MyWorksListActivity activity;

    WorksRetryClickListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadWorks(true);
    }
}
