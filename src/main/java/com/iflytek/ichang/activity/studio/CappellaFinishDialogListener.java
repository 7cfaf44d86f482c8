/*
 * Reacts to the buttons of a dialog reached through DoneClickListener. Cancelling does nothing.
 * Button index 1 stops the recorder and schedules the screen's message 3 for three seconds later.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class CappellaFinishDialogListener implements DialogButtonListener {
    final DoneClickListener activity;

    CappellaFinishDialogListener(DoneClickListener activity) { this.activity = activity; }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int buttonIndex, Object tag) {
        // Only index 1 acts; any other button index has no effect.
        if (1 == buttonIndex) {

            Analytics.onEvent("L004");

            // With the done button unclickable, a second tap cannot stop the recorder again while
            // message 3 is pending.
            activity.activity.doneButton.setClickable(false);

            activity.activity.recorder.stop();

            // Any queued message 3 is removed before posting, so only one is pending, delivered
            // 3000 ms after this click.
            activity.activity.handler.removeMessages(3);
            activity.activity.handler.sendEmptyMessageDelayed(3, 3000);
        }
    }
}
