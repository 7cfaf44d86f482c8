package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.OnReloadListener;

final class FilterDynamicRetryListener implements OnReloadListener {
    final FilterDynamicListActivity activity;

    FilterDynamicRetryListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onReload() {
        // Retry passes false, unlike pull-to-refresh and the reload button, which pass true.
        this.activity.loadDynamics(false);
    }
}
