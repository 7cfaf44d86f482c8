package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

/**
 * Title back button of {@link PublishWorksActivity}: same as the back key (asks before leaving).
 */
final class BackClickListener implements View.OnClickListener {

    final PublishWorksActivity activity;

    BackClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
