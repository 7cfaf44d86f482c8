/*
 * Dialog button handler for ChallengeResultActivity: index 1 calls
 * SingForGoldActivity.startClearTop with the activity, and every other index and a dialog cancel
 * are ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ExitDialogListener implements DialogButtonListener {
    final ChallengeResultActivity activity;

    ExitDialogListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {

    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            SingForGoldActivity.startClearTop(this.activity);
        }
    }
}
