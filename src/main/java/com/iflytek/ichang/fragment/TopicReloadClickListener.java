/*
 * Click handler that calls loadRecommendTags with false, as the retry action does, instead of the
 * true passed on refresh.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class TopicReloadClickListener implements View.OnClickListener {
    final TopicFragment owner;

    TopicReloadClickListener(TopicFragment topicFragment) {
        this.owner = topicFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadRecommendTags(false);
    }
}
