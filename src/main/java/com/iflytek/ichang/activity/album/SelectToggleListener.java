/*
 * On a click, toggles the shared MediaItem's selection flag and shows or hides the badge held in
 * the cell field to match. This happens only if the row's SelectionChecker exists and allows it.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class SelectToggleListener
  implements View.OnClickListener
{
  final AlbumRowViewHolder rowHolder;
  final MediaItem item;
  final View cell;

  SelectToggleListener(AlbumRowViewHolder rowHolder, MediaItem item, View badge)
  {
    this.rowHolder = rowHolder;
    this.item = item;
    this.cell = badge;
  }

  public final void onClick(View view) {
    if ((this.rowHolder.listener != null) && (this.rowHolder.listener.canToggle(this.item))) {
      this.item.setSelected(!this.item.isSelected());
      this.cell.setVisibility(this.item.isSelected() ? 0 : 8);
    }
  }
}
