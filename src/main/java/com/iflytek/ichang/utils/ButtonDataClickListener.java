/*
 * Dialog button handler that gives the optional callback the clicked view, position -1 and the
 * data stored at construction, then dismisses the dialog whether or not a callback is set.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 按钮点击监听，便于携带数据
 *
 */
final class ButtonDataClickListener implements View.OnClickListener
{
  final Object data;
  final ItemClickCallback listener;
  final Dialog dialog;

  ButtonDataClickListener(ItemClickCallback listener, Object data, Dialog dialog)
  {
    this.listener = listener;
    this.data = data;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    if (listener != null)
      listener.onClickItem(v, -1, data);
    dialog.dismiss();
  }
}
