package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Confirmation of deleting the selected comment (the author's own, or one on the user's dynamic):
 * the second button ("确定") deletes it as the logged-in user.
 */
final class DeleteCommentListener implements DialogButtonListener {
    final DynamicDetailActivity activity;

    DeleteCommentListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1 && activity.selectedComment != null && UserManager.getInstance().isLogin()) {
            activity.deleteComment(UserManager.getMyUserInfo().getId(), activity.selectedComment);
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
}
