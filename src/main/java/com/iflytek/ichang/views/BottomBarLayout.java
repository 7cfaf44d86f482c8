/*
 * Linear layout that inflates the twitter_footer layout into itself and records the footer_height
 * dimension, truncated to whole pixels. getAvailableHeight returns its height minus that footer
 * height, so the result is negative until the view has been laid out.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.ihou.chang.app.R;

public final class BottomBarLayout extends LinearLayout {
  private int footerHeight;
  public BottomBarLayout(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.twitter_footer, this);
    footerHeight = (int) context.getResources().getDimension(R.dimen.footer_height);
  }

  public final int getAvailableHeight() {
    return getHeight() - footerHeight;
  }
}
