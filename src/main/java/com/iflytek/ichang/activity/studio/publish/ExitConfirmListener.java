package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Leave without publishing" dialog of {@link PublishWorksActivity}: the first button closes the screen; the
 * work stays among the local recordings.
 */
final class ExitConfirmListener implements DialogButtonListener {

    final PublishWorksActivity activity;

    ExitConfirmListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object data) {
        if (index == 0) {
            activity.finish();
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object data) {
    }
}
