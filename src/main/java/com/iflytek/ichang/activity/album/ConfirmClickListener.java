/*
 * Confirm handler: for fromType 7 it logs an analytics event, then hands off to the activity's
 * access$2200 step, which CropConfirmClickListener also uses.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final SelectPhotoActivity activity;

  ConfirmClickListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    if (7 == this.activity.fromType) {
      Analytics.onEvent("FBDT_009");
    }
    SelectPhotoActivity.access$2200(this.activity);
  }
}
