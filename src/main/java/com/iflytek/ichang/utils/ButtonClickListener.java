/*
 * Dialog button handler: it passes the clicked view, position -1 and null data to the optional
 * callback, then always dismisses the dialog.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 按钮点击监听
 *
 */
final class ButtonClickListener implements View.OnClickListener
{
  final Object data;
  final ItemClickCallback listener;
  final Dialog dialog;

  ButtonClickListener(ItemClickCallback listener, Dialog dialog)
  {
    this.listener = listener;
    this.data = null;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    if (listener != null)
      listener.onClickItem(v, -1, data);
    dialog.dismiss();
  }
}
