package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

/**
 * Location text of {@link PublishWorksActivity}: same as tapping its row.
 */
final class LocationTextClickListener implements View.OnClickListener {

    final PublishWorksActivity activity;

    LocationTextClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleLocation();
    }
}
