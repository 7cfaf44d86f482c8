package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Asks the dynamic detail screen for its next page of comments when the list reaches its end.
 */
final class CommentListActionListener implements ActionListener {
    final DynamicDetailActivity activity;

    CommentListActionListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadComments();
    }
}
