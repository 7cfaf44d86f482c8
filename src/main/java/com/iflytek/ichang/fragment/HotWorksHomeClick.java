/*
 * Logs analytics event SYTC_04, then asks HomeActivity to start at a given tab, using the
 * hot-works fragment's host activity as the starting context.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.analytics.Analytics;

final class HotWorksHomeClick implements View.OnClickListener {
    final HotWorksFragment fragment;

    HotWorksHomeClick(HotWorksFragment obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("SYTC_04");
        HomeActivity.startAtTab(this.fragment.getHostActivity(), 2130903281);
    }
}
