package com.iflytek.ichang.activity.gallary;

import android.view.View;

/** Title back button: leaves the gallery the way the back key does. */
final class BackClickListener implements View.OnClickListener {
    final PanoramicGalleryActivity activity;

    BackClickListener(PanoramicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
