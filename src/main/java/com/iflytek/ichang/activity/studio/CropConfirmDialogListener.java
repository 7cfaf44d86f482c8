/*
 * Receives the buttons of the crop confirmation dialog. On confirm, it opens CropListActivity with
 * the song's resource number, its lyrics and the original start and end record times.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class CropConfirmDialogListener implements DialogButtonListener {
    private final ClipActionListener owner;

    CropConfirmDialogListener(final ClipActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object buttonAction) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object buttonAction) {
        // Index 1 is the second button, 确认, in the array built by ClipActionListener. Cancel,
        // dismissal and index 0 do nothing, and a null song also blocks the launch.
        if (index == 1 && this.owner.owner.activity.song != null) {
            CropListActivity.launch(this.owner.owner.activity, this.owner.owner.activity.resNo, this.owner.owner.activity.song.irc, this.owner.owner.activity.originalStartRecordTime,
                    this.owner.owner.activity.originalEndRecordTime);
        }
    }
}
