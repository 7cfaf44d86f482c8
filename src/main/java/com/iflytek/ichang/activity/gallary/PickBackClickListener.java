package com.iflytek.ichang.activity.gallary;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/** Title back button of the picker: leaves without a result. */
final class PickBackClickListener implements View.OnClickListener {
    final PanoramicGalleryActivity2 activity;

    PickBackClickListener(PanoramicGalleryActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("L0013");
        activity.finish();
    }
}
