package com.iflytek.ichang.views;

import android.view.View;

public abstract interface OnTagClickListener
{
  /**
   * Receives the clicked view and its tag text. TagClickListener ignores the returned value.
   */
  public abstract boolean onTagClick(View paramView, String paramString);
}
