/*
 * Retry action that reloads the current recommendation page and keeps the users already loaded.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class RecommendUserRetryListener implements ActionListener {
    final RecommendUserActivity activity;

    RecommendUserRetryListener(RecommendUserActivity recommenduseractivity1) {
        activity = recommenduseractivity1;
    }

    @Override
    public final void onAction() {
        activity.loadPage(activity.page);
    }
}
