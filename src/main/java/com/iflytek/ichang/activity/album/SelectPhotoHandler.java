/*
 * Handles the photo-selection activity's messages on the given looper, switching on the message
 * code, and does nothing once the activity is finishing. It completes a waiting confirm, refreshes
 * the selected-items adapter, hides the tip, applies block load results to selectedItems, and
 * shows or dismisses the loading dialog.
 */
package com.iflytek.ichang.activity.album;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.Iterator;

final class SelectPhotoHandler extends Handler
{
  final SelectPhotoActivity activity;

  SelectPhotoHandler(SelectPhotoActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    if (!this.activity.isFinishing())
      switch (message.what) {
      case 4101:
        // The confirm completes only if one was requested and every load has finished; otherwise
        // this message has no effect.
        if ((this.activity.pendingConfirm) && (this.activity.isAllLoaded())) {
          SelectPhotoActivity.access$3400(this.activity);
          this.activity.finishSelection();
        }
        break;
      case 4099:
        if (this.activity.selectedAdapter != null) {
          SelectPhotoActivity.access$3000(this.activity);
          this.activity.selectedAdapter.notifyDataSetChanged();
        }
        break;
      case 4102:
        this.activity.tipView.clearAnimation();
        this.activity.tipView.setVisibility(8);
        break;
      case 4100:
        // The bundle carries a "resultCode" boolean and the BlockEntry under "data"; a null bundle
        // is ignored.
        Bundle bundle = (Bundle)message.obj;
        BlockEntry entry;
        if (bundle != null) {
          boolean success = bundle.getBoolean("resultCode");
          entry = (BlockEntry)bundle.getSerializable("data");

          MediaItem removedItem = null;
          if ((success) && (StringUtils.isNotEmpty(entry.getKey()))) {
            // Every selected image with the entry's key gets the result path, not just the first
            // one.
            Iterator updateIterator = this.activity.selectedItems.iterator();
            while (updateIterator.hasNext()) {
              AlbumImageItem image = (AlbumImageItem)updateIterator.next();
              if (entry.getKey().equals(image.getMedia().getKey()))
                image.setPath(entry.getResultPath());
            }
          }
          else {
            // A failed load drops the image from the selection.
            Iterator removeIterator = this.activity.selectedItems.iterator();
            while (removeIterator.hasNext()) {
              AlbumImageItem image = (AlbumImageItem)removeIterator.next();
              if (entry.getKey().equals(image.getMedia().getKey())) {
                removedItem = image.getMedia();
                removeIterator.remove();
              }
            }
            // Only the last removed media is deselected in the album fragment.
            if ((removedItem != null) && (this.activity.albumFragment != null)) {
              this.activity.albumFragment.deselect(removedItem);
            }
          }
          if (this.activity.selectedAdapter != null)
            this.activity.selectedAdapter.notifyDataSetChanged();
        }
        break;
      case 4103:
        // The dialog is created once, with message.obj as its text; later messages only show it
        // again, and their text is not used.
        if (this.activity.loadingDialog == null) {
          this.activity.loadingDialog = DialogUtils.showLoadingDialog((String)message.obj, null, false, null);
        }
        else if (!this.activity.loadingDialog.isShowing()) {
          this.activity.loadingDialog.show();
        }
        break;
      case 4104:
        if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()))
          this.activity.loadingDialog.dismiss();
        break;
      }
  }
}
