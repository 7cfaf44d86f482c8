/*
 * Click handler that hides the status view and reloads the recommendations from page 1.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class RecommendUserResetClick implements android.view.View.OnClickListener {
    final RecommendUserActivity activity;

    RecommendUserResetClick(RecommendUserActivity recommenduseractivity) {
        activity = recommenduseractivity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideStatusView();
        // Resetting page to 1 makes RecommendUserListCallback replace the list instead of
        // appending.
        activity.page = 1;
        activity.loadPage(activity.page);
    }
}
