package com.iflytek.ichang.activity.studio.publish;

import android.content.DialogInterface;

import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * The publishing tip of {@link PublishWorksActivity} is shown once: dismissing it turns it off.
 */
final class TipDialogDismissListener implements DialogInterface.OnDismissListener {

    final PublishWorksActivity activity;

    TipDialogDismissListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PreferenceUtils.getInstance().putBoolean("PUBLISH_WORKS_TIP", false);
    }
}
