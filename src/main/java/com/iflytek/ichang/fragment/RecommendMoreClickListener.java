/*
 * Click handler for the recommend section's more link: it opens CoversListActivity from the
 * fragment's host activity, then logs the SYTJ_06 analytics event.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.CoversListActivity;
import com.iflytek.ichang.analytics.Analytics;

final class RecommendMoreClickListener implements View.OnClickListener {
  final RecommendFragment fragment;

  RecommendMoreClickListener(RecommendFragment recommendFragment) {
    fragment = recommendFragment;
  }

  @Override
  public final void onClick(View paramView) {
    CoversListActivity.start(this.fragment.getHostActivity());
    Analytics.onEvent("SYTJ_06");
  }
}
