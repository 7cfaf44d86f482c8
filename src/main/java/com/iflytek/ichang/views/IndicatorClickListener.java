/*
 * Routes tab clicks to the indicator's onTabSelectedListener, using the clicked view's Integer tag
 * as the index.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class IndicatorClickListener implements View.OnClickListener {
  final SimpleViewPagerIndicator indicator;
  IndicatorClickListener(SimpleViewPagerIndicator indicator) {
    this.indicator = indicator;
  }
  @Override
  public final void onClick(View v) {
    // A tag that is null or not an Integer throws here.
    int index = (Integer) v.getTag();
    if (indicator.onTabSelectedListener != null) {
      indicator.onTabSelectedListener.onIndexSelected(index);
    }
  }
}
