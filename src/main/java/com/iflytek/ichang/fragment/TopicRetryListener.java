/*
 * Action callback that calls loadRecommendTags with false, matching the reload button and unlike
 * both refresh handlers.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class TopicRetryListener implements ActionListener {
    final TopicFragment owner;

    TopicRetryListener(TopicFragment topicFragment) {
        this.owner = topicFragment;
    }

    @Override
    public final void onAction() {
        this.owner.loadRecommendTags(false);
    }
}
