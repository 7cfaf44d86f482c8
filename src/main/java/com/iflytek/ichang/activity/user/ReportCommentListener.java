package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Confirmation of reporting the selected comment: the second button ("确定") opens the report list.
 */
final class ReportCommentListener implements DialogButtonListener {
    final DynamicDetailActivity activity;

    ReportCommentListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1 && activity.selectedComment != null) {
            activity.reportComment(activity.selectedComment);
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
}
