/*
 * After the user confirms a restart, resets the activity's score and record state and restarts the
 * controller. It restarts over the clip range when both start and end are set, and from the
 * beginning otherwise.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ReRecordDialogListener implements DialogButtonListener {
    private final ReRecordClickListener owner;

    ReRecordDialogListener(final ReRecordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object buttonAction) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object buttonAction) {
        if (1 == index) {
            owner.activity.accompanyButton.setClickable(false);
            // Any pending message 5 is dropped before a new one is queued 3000 ms later, so
            // repeated restarts leave only one queued.
            owner.activity.scoreHandler.removeMessages(5);
            owner.activity.scoreHandler.sendEmptyMessageDelayed(5, 3000l);
            owner.activity.totalScore = 0;
            owner.activity.resetRecordState();
            owner.activity.resultText.setText("");
            // The lyrics view is moved to the clip start whenever a start is set, even when no end
            // is set.
            if (owner.activity.startRecordTime != -1) {
                owner.activity.lyricsDisplayer.getLyricsView().seekTo(owner.activity.startRecordTime);
            }
            if ( owner.activity.startRecordTime != -1 && owner.activity.endRecordTime != -1 ) {
                owner.activity.recordController.restartClip(owner.activity.startRecordTime, owner.activity.endRecordTime);
            } else {
                owner.activity.recordController.restart();
            }
        }
    }
}
