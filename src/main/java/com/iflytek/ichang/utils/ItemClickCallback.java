package com.iflytek.ichang.utils;

import android.view.View;

/**
 * 点击回调接口
 * Interface for click callback
 *
 */
public interface ItemClickCallback
{
  /**
   * 点击回调方法
   */
  public void onClickItem(View view, int position, Object data);
}
