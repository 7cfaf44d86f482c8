/*
 * Item-click handler that passes the clicked view, its adapter position and the data fixed at
 * construction to the optional callback, then dismisses the dialog even when no callback is set.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 项目点击监听，便于携带数据
 *
 */
final class ItemDataClickListener implements AdapterView.OnItemClickListener
{
  final Object data;
  final ItemClickCallback listener;
  final Dialog dialog;

  ItemDataClickListener(ItemClickCallback listener, Object data, Dialog dialog)
  {
    this.listener = listener;
    this.data = data;
    this.dialog = dialog;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (listener != null)
      listener.onClickItem(view, position, data);
    dialog.dismiss();
  }
}
