package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Confirmation of deleting a comment message: the second button deletes it on the server.
 */
final class MessageGiftDeleteDialogListener implements DialogButtonListener {
    final MessageGiftActivity activity;
    final UserCommentInfo info;

    MessageGiftDeleteDialogListener(MessageGiftActivity activity, UserCommentInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            MessageGiftActivity.deleteMessage(activity, info);
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
}
