package com.iflytek.ichang.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ActionItem;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * "Copy" in the comment menu of {@link WorksDetailsActivity}: the comment text goes to the
 * clipboard.
 */
final class CopyCommentAction implements ActionItem {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    CopyCommentAction(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void perform() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.content));
        ToastUtils.showToast("已复制");
    }
}
