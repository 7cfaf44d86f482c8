/*
 * Handles the buttons of the accompaniment-offline dialog shown by ChorusOfflineDialogTask. A
 * click that arrives as which 1 logs an analytics event and opens the search screen from the
 * dialog's context.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ChorusOfflineDialogListener implements DialogButtonListener {
    final ChorusOfflineDialogTask task;

    ChorusOfflineDialogListener(ChorusOfflineDialogTask pTask) {
        task = pTask;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object obj) {
        // Any other which value, and cancelling the dialog, do nothing.
        if (1 == which) {
            Analytics.onEvent("G001");
            SearchCenterActivity.startWithMode(dialog.getContext(),
                32768,
                0);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj) {
    }
};
