/*
 * Sets the sticky header's resting top margin and derives the drag limits from it. maxMargin is
 * the size of that margin and refreshMargin is half of maxMargin. The new margin is applied to the
 * header only when it differs from the current one.
 */
package com.iflytek.ichang.views;

import android.view.ViewGroup;

import com.iflytek.ichang.utils.LogUtils;

final class StickyNavSettleTask implements Runnable {
  final StickyNavLayout layout;
  StickyNavSettleTask(StickyNavLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void run() {
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.header.getLayoutParams();
    int curMargin = lp.topMargin;
    int refreshHeight = layout.header.getRefreshHeight();
    // The header is pushed up by at least its refresh height: with a top margin of -50 and a
    // refreshHeight of 120, currentMargin becomes -120, maxMargin 120 and refreshMargin 60.
    if (refreshHeight > Math.abs(curMargin)) {
      layout.currentMargin = -refreshHeight;
    } else {
      layout.currentMargin = curMargin;
    }
    layout.maxMargin = Math.abs(layout.currentMargin);
    layout.refreshMargin = layout.maxMargin / 2;
    layout.refreshLayout();
    LogUtils.debug(StickyNavLayout.TAG, String.format("margin normal:%d refresh:%d max:%d", layout.currentMargin,
            layout.refreshMargin, layout.maxMargin));
    // Layout params are reapplied only on a change, since setLayoutParams requests a new layout.
    if (layout.currentMargin != curMargin) {
      lp.topMargin = layout.currentMargin;
      layout.header.setLayoutParams(lp);
      layout.contentView.invalidate();
    }
  }
}
