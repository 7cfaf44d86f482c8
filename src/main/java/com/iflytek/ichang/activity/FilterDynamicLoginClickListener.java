/*
 * Click handler that opens the login screen through LoginActivity.start with
 * FilterDynamicListActivity as the context; it keeps no state.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FilterDynamicLoginClickListener implements View.OnClickListener {
    final FilterDynamicListActivity activity;

    FilterDynamicLoginClickListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity.start(this.activity);
    }
}
