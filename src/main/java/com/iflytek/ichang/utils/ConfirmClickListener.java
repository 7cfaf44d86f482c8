/*
 * Confirm-button handler that passes the view, position 0 and the stored data to the optional
 * callback, then dismisses the dialog; position 0 sets it apart from the -1 of the other button
 * listeners.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框点击确定
 *
 */
final class ConfirmClickListener implements View.OnClickListener
{
  final Object data;
  final ItemClickCallback listener;
  final Dialog dialog;

  ConfirmClickListener(ItemClickCallback listener, Object data, Dialog dialog)
  {
    this.listener = listener;
    this.data = data;
    this.dialog = dialog;
  }

  public final void onClick(View v)
  {
    if (listener != null)
      listener.onClickItem(v, 0, data);
    dialog.dismiss();
  }
}
