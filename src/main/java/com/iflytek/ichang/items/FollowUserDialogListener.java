/*
 * Reacts to a FollowUserListItem's confirmation dialog: only button 1 calls
 * FollowUserListItem.cancelFollow on the owner, while other buttons and cancelling the dialog do
 * nothing.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class FollowUserDialogListener implements DialogButtonListener {

    final FollowUserListItem owner;

    FollowUserDialogListener(FollowUserListItem aFollowUserListItem) {
        this.owner = aFollowUserListItem;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object obj) {
        if (which == 1) {
            FollowUserListItem.cancelFollow(owner);
        }
    }
}
