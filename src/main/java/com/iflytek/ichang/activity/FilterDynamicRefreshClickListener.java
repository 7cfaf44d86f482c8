/*
 * Click handler that calls FilterDynamicListActivity.loadDynamics with false, unlike the
 * pull-to-refresh and reload handlers, which pass true.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FilterDynamicRefreshClickListener implements View.OnClickListener {
    final FilterDynamicListActivity activity;

    FilterDynamicRefreshClickListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loadDynamics(false);
    }
}
