/*
 * Removes one image from the current selection when its view is clicked.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class FolderClickListener
  implements View.OnClickListener
{
  final SelectPhotoActivity activity;

  FolderClickListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    // The view's tag must hold an Integer index into selectedItems; indexes outside the list, or a
    // null list, are ignored.
    int index = ((Integer)view.getTag()).intValue();
    if ((this.activity.selectedItems != null) && (index >= 0) && (index < this.activity.selectedItems.size())) {
      AlbumImageItem image = (AlbumImageItem)this.activity.selectedItems.get(index);
      // The album fragment, if present, deselects the media before access$1900 receives the same
      // media.
      if (this.activity.albumFragment != null) {
        this.activity.albumFragment.deselect(image.getMedia());
      }
      SelectPhotoActivity.access$1900(this.activity, image.getMedia());
    }
  }
}
