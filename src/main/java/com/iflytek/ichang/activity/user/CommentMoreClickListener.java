package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * The list footer's "more" / retry tap: loads the current page of comments again.
 */
final class CommentMoreClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    CommentMoreClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadComments();
    }
}
