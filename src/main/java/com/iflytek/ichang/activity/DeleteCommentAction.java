package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ActionItem;

/**
 * "Delete" in the comment menu of {@link WorksDetailsActivity}: removes the comment on the server.
 */
final class DeleteCommentAction implements ActionItem {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    DeleteCommentAction(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void perform() {
        activity.deleteComment(comment);
    }
}
