/*
 * Dialog button handler for ChallengeResultActivity: a click on the button at index 1 goes to
 * SingForGoldActivity through startClearTop, while any other index or a cancel does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ChallengeDialogListener implements DialogButtonListener {
    final ChallengeResultActivity activity;

    ChallengeDialogListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {

    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            SingForGoldActivity.startClearTop(activity);
        }
    }
}
