/*
 * Callback told when a tips view's display and host rectangles change.
 */
package com.iflytek.ichang.views;

import android.graphics.Rect;

public interface TipsPositionCallback {
  void onPositionChanged(ShowTipsView tipsView, Rect displayRect, Rect hostRect);
}
