package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Retry button of the error view of {@link ActivityListActivity}: reloads from the first page
 * with the loading state shown.
 */
final class ReloadClickListener implements View.OnClickListener {
    final ActivityListActivity activity;

    ReloadClickListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refresh(true);
    }
}
