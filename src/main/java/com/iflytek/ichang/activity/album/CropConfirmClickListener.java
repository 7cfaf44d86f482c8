/*
 * When the crop fragment is on screen and exists, the click confirms the crop there; otherwise it
 * takes the same access$2200 path as ConfirmClickListener, without the analytics event.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class CropConfirmClickListener
  implements View.OnClickListener
{
  final SelectPhotoActivity activity;

  CropConfirmClickListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    String tag = this.activity.getCurrentFragmentTag();
    if ((CropImageFragment.class.getSimpleName().equals(tag)) && (this.activity.cropFragment != null))
      this.activity.cropFragment.confirmCrop();
    else
      SelectPhotoActivity.access$2200(this.activity);
  }
}
