/*
 * Click handler that retries loading the current recommendation page without resetting it.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RecommendUserRetryClick implements android.view.View.OnClickListener {
    final RecommendUserActivity activity;

    RecommendUserRetryClick(RecommendUserActivity recommenduseractivity) {
        activity = recommenduseractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadPage(activity.page);
    }
}
