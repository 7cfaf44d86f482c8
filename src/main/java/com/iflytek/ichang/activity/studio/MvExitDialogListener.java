package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Leave while the accompaniment downloads?" dialog of {@link MvRecordActivity}: "退出" (index 0) closes the
 * screen; either way the dialog is forgotten.
 */
final class MvExitDialogListener implements DialogButtonListener {

    final MvRecordActivity activity;

    MvExitDialogListener(MvRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        MvRecordActivity.clearExitDialog(activity);
        if (index == 0) {
            activity.dismissLoadingDialog();
            activity.finish();
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        MvRecordActivity.clearExitDialog(activity);
    }
}
