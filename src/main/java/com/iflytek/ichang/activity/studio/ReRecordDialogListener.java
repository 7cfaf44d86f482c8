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
        // Index 1 is 确认. Index 0 (取消) and dismissing the dialog do nothing.
        if (1 == index) {
            owner.activity.originalButton.setClickable(false);
            owner.activity.playHandler.removeMessages(5);
            // Any pending message 5 is removed first, so only one is queued, firing 3 000 ms after
            // the restart.
            owner.activity.playHandler.sendEmptyMessageDelayed(5, 3000l);
            owner.activity.totalScore = 0;
            owner.activity.resetRecordState();
            owner.activity.hintText.setText("");
            // -1 means no clip bounds. A clip restarts from its own start; otherwise the whole
            // song restarts.
            if (owner.activity.startRecordTime != -1) {
                owner.activity.lyricsDisplayer.getLyricsView().seekTo(owner.activity.startRecordTime);
            }
            if ( owner.activity.startRecordTime != -1 && owner.activity.endRecordTime != -1 ) {
                owner.activity.recorder.restart(owner.activity.startRecordTime, owner.activity.endRecordTime);
            } else {
                owner.activity.recorder.restart();
            }
        }
    }
}
