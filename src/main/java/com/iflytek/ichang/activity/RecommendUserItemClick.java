/*
 * Click handler for a recommended user's follow control. It logs two analytics events and then
 * toggles follow for the User stored in the view's tag.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;

final class RecommendUserItemClick implements android.view.View.OnClickListener {
    final RecommendUserActivity activity;

    RecommendUserItemClick(RecommendUserActivity recommenduseractivity) {
        activity = recommenduseractivity;
    }

    @Override
    public final void onClick(View view) {
        // Both events are logged before the tag check, so clicks on views without a User are
        // counted too.
        Analytics.onEvent("TJGZ_003");
        Analytics.onEvent("YHTJ_03");
        User user = (User)view.getTag();
        if (user != null) {
            activity.toggleFollow(user);
        }
    }
}
