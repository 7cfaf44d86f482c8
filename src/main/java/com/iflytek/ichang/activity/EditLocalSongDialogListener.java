/*
 * Handles the buttons of EditLocalSongActivity's delete confirmation dialog and starts the
 * deletion that matches the activity's editType.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class EditLocalSongDialogListener implements DialogButtonListener {
    final EditLocalSongActivity activity;

    EditLocalSongDialogListener(EditLocalSongActivity editLocalSongActivity) {
        this.activity = editLocalSongActivity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int buttonId, Object tag) {
        // Only button id 1 starts a deletion; other buttons and cancelling the dialog do nothing.
        if (buttonId == 1) {
            if (this.activity.editType == 0) {
                // Songs are deleted through the activity's startDelete, while works go straight to
                // a new EditLocalSongDeleteWorksTask.
                this.activity.startDelete();
            } else if (this.activity.editType == 1) {
                new EditLocalSongDeleteWorksTask(this.activity).execute(new Void[0]);
            }
        }
    }
}
