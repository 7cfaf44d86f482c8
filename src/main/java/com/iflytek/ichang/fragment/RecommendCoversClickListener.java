/*
 * Click handler that opens CoversListActivity from the fragment's host activity and then records
 * analytics event "SYTJ_07".
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.CoversListActivity;
import com.iflytek.ichang.analytics.Analytics;

/**
 * 翻唱列表点击侦听器
 */
final class RecommendCoversClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendCoversClickListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        CoversListActivity.start(fragment.getActivity());
        Analytics.recordEvent("SYTJ_07");
    }
}
