package com.iflytek.ichang.views;

import android.graphics.Point;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

final class TipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ShowTipsView tipsView;
  private Point anchorOffset;
  TipsLayoutListener(ShowTipsView tipsView) {
    this.tipsView = tipsView;
  }

  @Override
  public final void onGlobalLayout() {
    if (!tipsView.attached) {
      if (tipsView.anchorView.getHeight() > 0 && tipsView.anchorView.getWidth() > 0) {
        tipsView.attached = true;
      }
      // A pager moves its pages only as it draws: its scroll is brought up to date first, so an
      // anchor on a page just switched to is found where it is shown, not where it slid from.
      for (ViewParent parent = tipsView.anchorView.getParent(); parent instanceof View; parent = parent.getParent()) {
        ((View) parent).computeScroll();
      }
      if (!tipsView.useAnchor) {
        int[] pos = new int[2];
        tipsView.anchorView.getLocationInWindow(pos);
        tipsView.anchorPoint = new Point(pos[0] + tipsView.anchorView.getWidth() / 2, pos[1] + tipsView.anchorView.getHeight() / 2);
        tipsView.radius = Math.max(tipsView.anchorView.getWidth(), tipsView.anchorView.getHeight()) / 2;
      } else {
        // The stored point is an offset from the anchor's center
        int[] pos = new int[2];
        tipsView.anchorView.getLocationInWindow(pos);
        if (anchorOffset == null) {
          anchorOffset = new Point(tipsView.anchorPoint);
        }
        tipsView.anchorPoint = new Point(pos[0] + tipsView.anchorView.getWidth() / 2 + anchorOffset.x, pos[1] + tipsView.anchorView.getHeight() / 2 + anchorOffset.y);
      }
      tipsView.invalidate();
      tipsView.layoutTips();
    }
  }
}
