/*
 * Forwards text submitted in the comment dialog to the detail activity's sendComment and ignores a
 * null submission. The cast requires the dialog to pass a String; any other CharSequence type
 * throws ClassCastException.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.dialog.CommentDialogListener;

final class DynamicCommentSendListener implements CommentDialogListener {
    final DynamicDetailActivity activity;

    DynamicCommentSendListener(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override // com.iflytek.ichang.views.dialog.CommentDialogListener
    public final void onSubmit(CharSequence charSequence) {
        if (charSequence != null) {
            this.activity.sendComment((String) charSequence);
        }
    }
}
