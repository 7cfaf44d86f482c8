/*
 * Works like ChallengeDialogListener, except that a click on button index 1 first records the
 * analytics event "JB008" and then calls SingForGoldActivity.startClearTop; other indexes and
 * cancelling do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ChallengeDialogStatListener implements DialogButtonListener {
    final ChallengeResultActivity activity;

    ChallengeDialogStatListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            Analytics.a("JB008");
            SingForGoldActivity.startClearTop(this.activity);
        }
    }
}
