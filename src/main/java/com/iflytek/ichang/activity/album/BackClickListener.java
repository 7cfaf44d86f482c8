/*
 * When the activity's fromType is 7, logs an analytics event first, then performs the normal back
 * press.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class BackClickListener
  implements View.OnClickListener
{
  final SelectPhotoActivity activity;

  BackClickListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    if (7 == this.activity.fromType) {
      Analytics.onEvent("FBDT_007");
    }
    this.activity.onBackPressed();
  }
}
