/*
 * Hides the tip view on click, stopping its animation before setting it to 8 (View.GONE).
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class HideTipClickListener
  implements View.OnClickListener
{
  final SelectPhotoActivity activity;

  HideTipClickListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.tipView.clearAnimation();
    this.activity.tipView.setVisibility(8);
  }
}
