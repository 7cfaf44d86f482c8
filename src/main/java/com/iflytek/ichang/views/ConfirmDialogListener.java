/*
 * Handles a dialog's buttons for UserInfoViewHolder: button index 1 calls owner.confirmUnfollow
 * with the Button and position captured at construction, while cancelling and every other index do
 * nothing.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;
import android.widget.Button;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ConfirmDialogListener implements DialogButtonListener {

    final UserInfoViewHolder owner;
    final Button button;
    final int position;

    ConfirmDialogListener(UserInfoViewHolder owner, Button button, int position) {
        this.owner = owner;
        this.button = button;
        this.position = position;
    }

    @Override
    public final void onCancelDialog(Dialog dialogObj, Object data) {

    }

    @Override
    public final void onButtonClicked(Dialog dialogObj, int which, Object data) {
        if (which == 1) {
            owner.confirmUnfollow(button, position);
        }
    }


}
