/*
 * Item-click handler for list or grid dialogs: it sends the clicked view and its adapter position
 * with null data to the optional callback, then dismisses, so one tap both selects and closes.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 项目点击监听
 *
 */
final class ItemClickListener implements AdapterView.OnItemClickListener
{
  final Object data;
  final ItemClickCallback listener;
  final Dialog dialog;

  ItemClickListener(ItemClickCallback listener, Dialog dialog)
  {
    this.listener = listener;
    this.data = null;
    this.dialog = dialog;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (listener != null)
      listener.onClickItem(view, position, data);
    dialog.dismiss();
  }
}
