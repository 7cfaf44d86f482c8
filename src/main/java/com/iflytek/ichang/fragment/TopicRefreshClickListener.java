/*
 * Click handler that calls loadRecommendTags with true, unlike the false used by the reload and
 * retry handlers.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class TopicRefreshClickListener implements View.OnClickListener {
    final TopicFragment owner;

    TopicRefreshClickListener(TopicFragment topicFragment) {
        this.owner = topicFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadRecommendTags(true);
    }
}
