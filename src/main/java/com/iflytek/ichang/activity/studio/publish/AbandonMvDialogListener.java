package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Give up the MV" dialog of {@link PublishWorksActivity}: the first button discards the work and leaves.
 */
final class AbandonMvDialogListener implements DialogButtonListener {

    final PublishWorksActivity activity;

    AbandonMvDialogListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object data) {
        if (index == 0) {
            activity.discardWorks(activity.works);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object data) {
    }
}
