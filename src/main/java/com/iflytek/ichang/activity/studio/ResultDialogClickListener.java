/*
 * Dialog handler that reaches ChallengeResultActivity through the activity field of a
 * ResultHolder: index 0 goes to SingForGoldActivity through startClearTop, index 1 calls
 * ChallengeResultActivity.access$2400, and other indexes and cancelling do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ResultDialogClickListener implements DialogButtonListener {
    final ResultHolder activity;

    ResultDialogClickListener(ResultHolder activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {

    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 0) {
            SingForGoldActivity.startClearTop(this.activity.activity);
        } else if (index == 1) {
            ChallengeResultActivity.access$2400(this.activity.activity);
        }
    }

}
