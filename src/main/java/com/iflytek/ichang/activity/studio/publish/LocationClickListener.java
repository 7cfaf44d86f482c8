package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

/**
 * Location row of {@link PublishWorksActivity}: shows or hides the location published with the work.
 */
final class LocationClickListener implements View.OnClickListener {

    final PublishWorksActivity activity;

    LocationClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleLocation();
    }
}
