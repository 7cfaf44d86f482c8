/*
 * Pull-to-refresh callback for the topic list. It calls loadRecommendTags with true, the same call
 * the refresh button makes, rather than the false used for reload and retry.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TopicFragment owner;

    TopicRefreshListener(TopicFragment topicFragment) {
        this.owner = topicFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.owner.loadRecommendTags(true);
    }
}
