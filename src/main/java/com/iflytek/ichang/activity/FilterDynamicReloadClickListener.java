/*
 * Click handler that calls loadDynamics(true) on FilterDynamicListActivity, the same request that
 * the pull-to-refresh gesture triggers.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FilterDynamicReloadClickListener implements View.OnClickListener {
    final FilterDynamicListActivity activity;

    FilterDynamicReloadClickListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loadDynamics(true);
    }
}
