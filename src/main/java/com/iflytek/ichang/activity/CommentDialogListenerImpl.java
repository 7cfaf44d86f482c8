package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.CommentDialogListener;

/**
 * Text sent from the comment dialog of {@link KTVRoomDetailActivity}: posts it as a room comment.
 */
final class CommentDialogListenerImpl implements CommentDialogListener {
    final KTVRoomDetailActivity activity;

    CommentDialogListenerImpl(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubmit(CharSequence text) {
        String comment = text == null ? "" : text.toString().trim();
        if (StringUtils.isEmpty(comment)) {
            ToastUtils.showToast("评论内容不能为空");
            return;
        }
        activity.sendComment(comment);
    }
}
