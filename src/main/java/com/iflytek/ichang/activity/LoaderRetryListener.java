package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.LoadState;

/**
 * Retry tapped on the footer of {@link ActivityListActivity}: asks again for the failed page.
 */
final class LoaderRetryListener implements View.OnClickListener {
    final ActivityListActivity activity;

    LoaderRetryListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pageLoader.setState(LoadState.load);
        activity.requestData(activity.currentMode);
    }
}
