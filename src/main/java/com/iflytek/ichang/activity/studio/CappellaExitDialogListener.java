package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Exit dialog of {@link CappellaActivity}: "确定" (index 1) leaves without saving.
 */
final class CappellaExitDialogListener implements DialogButtonListener {

    final CappellaActivity activity;

    CappellaExitDialogListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            activity.finish();
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }
}
