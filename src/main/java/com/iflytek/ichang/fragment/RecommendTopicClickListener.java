/*
 * Click handler that records analytics event "SYTJ_10" and then opens TopicListActivity from the
 * fragment's host activity, cast to Context for the start call.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.activity.TopicListActivity;
import com.iflytek.ichang.analytics.Analytics;

/**
 * 话题点击侦听器
 */
final class RecommendTopicClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendTopicClickListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.recordEvent("SYTJ_10");
        TopicListActivity.start((Context) fragment.getActivity());
    }
}
