/*
 * Click handler on FilterDynamicListActivity that opens MyCarePersonActivity through startWithMode
 * with mode 1, passing the list activity as the launching context.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.activity.user.MyCarePersonActivity;

final class FilterDynamicCareClickListener implements View.OnClickListener {
    final FilterDynamicListActivity activity;

    FilterDynamicCareClickListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onClick(View v) {
        MyCarePersonActivity.startWithMode(this.activity, 1);
    }
}
