/*
 * Listener for the dialog that AvatarSaveCallback opens on status -509. Both of its callbacks are
 * empty, so neither a cancel nor a button click triggers any further action.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class EmptyAvatarDialogListener implements DialogButtonListener {
    final AvatarSaveCallback owner;

    EmptyAvatarDialogListener(AvatarSaveCallback avatarSaveCallback) {
        this.owner = avatarSaveCallback;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object obj) {
    }

    @Override
    public void onButtonClicked(Dialog dialog, int i, Object obj) {
    }
}
