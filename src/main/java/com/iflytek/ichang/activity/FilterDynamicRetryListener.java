/*
 * ActionListener whose onAction calls FilterDynamicListActivity.loadDynamics(false), matching the
 * refresh button rather than the pull-to-refresh path.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class FilterDynamicRetryListener implements ActionListener {
    final FilterDynamicListActivity activity;

    FilterDynamicRetryListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onAction() {
        this.activity.loadDynamics(false);
    }
}
