/*
 * Click handler that records analytics event "SYTC_04" and then opens HomeActivity at the tab
 * given by a fixed integer, starting from the fragment's host activity.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.analytics.Analytics;

/**
 * 跳转到主页的按钮事件侦听器
 */
final class NearbyWorksHomeClickListener implements View.OnClickListener {
    final NearbyWorksFragment fragment;

    NearbyWorksHomeClickListener(NearbyWorksFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.recordEvent("SYTC_04");
        HomeActivity.startAtTab(fragment.getActivity(), 2130903281);
    }
}
