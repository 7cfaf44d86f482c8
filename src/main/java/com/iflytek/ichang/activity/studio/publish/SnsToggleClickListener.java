package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

/**
 * SNS toggle of {@link PublishWorksActivity}: whether the published work is also shared to the bound account.
 */
final class SnsToggleClickListener implements View.OnClickListener {

    final PublishWorksActivity activity;

    SnsToggleClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.snsShare = !activity.snsShare;
        activity.snsToggle.setSelected(activity.snsShare);
    }
}
