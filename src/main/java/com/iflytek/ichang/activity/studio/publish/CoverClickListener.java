package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * Cover of {@link PublishWorksActivity}: offers camera or gallery for a new cover.
 */
final class CoverClickListener implements View.OnClickListener {

    final PublishWorksActivity activity;

    CoverClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("LZ025");
        activity.showPhotoPicker();
    }
}
