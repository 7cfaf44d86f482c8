package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.ActionItem;

/**
 * "Reply" on a comment of {@link WorksDetailsActivity}: opens the comment screen as a reply to it
 * (request code 101, whose result adds the reply to the list).
 */
final class ReplyCommentAction implements ActionItem {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    ReplyCommentAction(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void perform() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        WorksCommentActivity.start(activity, 101, activity.uuid, comment, 0);
    }
}
