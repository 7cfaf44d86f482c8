/*
 * Reacts to the unfollow confirmation dialog of a FollowUserListItem: pressing button 1 calls
 * FollowUserListItem.unfollow with the owner and the user given at construction, while other
 * buttons and cancelling do nothing.
 */
package com.iflytek.ichang.items;

import android.app.Dialog;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class UnfollowDialogListener implements DialogButtonListener {

    final FollowUserListItem owner;
    final User user;

    UnfollowDialogListener(FollowUserListItem aFollowUserListItem, User aUser) {
        this.owner = aFollowUserListItem;
        this.user = aUser;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object obj) {
        if (which == 1) {
            FollowUserListItem.unfollow(owner, user);
        }
    }
}
