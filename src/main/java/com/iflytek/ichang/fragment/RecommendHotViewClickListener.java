/*
 * Click handler that records analytics event "SYTJ_09" before opening HotVieListActivity from the
 * fragment's host activity, which is cast to Context for the start call.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.activity.HotVieListActivity;
import com.iflytek.ichang.analytics.Analytics;

/**
 * 最热点击侦听器
 */
final class RecommendHotViewClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendHotViewClickListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.recordEvent("SYTJ_09");
        HotVieListActivity.start((Context) fragment.getActivity());
    }
}
