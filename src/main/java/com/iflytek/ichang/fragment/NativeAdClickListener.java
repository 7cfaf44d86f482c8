/*
 * Click handler for a native ad item in the banner: it logs the BNNERDJ analytics event first,
 * then passes the clicked view to the ad's onClicked.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.zendarel.voiceads.NativeADDataRef;

final class NativeAdClickListener implements View.OnClickListener {
  final RecommendItemAdapter adapter;
  final NativeADDataRef ref;

  NativeAdClickListener(RecommendItemAdapter paramRecommendItemAdapter, NativeADDataRef paramNativeADDataRef) {
    adapter = paramRecommendItemAdapter;
    ref = paramNativeADDataRef;
  }

  @Override
  public final void onClick(View paramView) {
    Analytics.onEvent("BNNERDJ");
    this.ref.onClicked(paramView);
  }
}
