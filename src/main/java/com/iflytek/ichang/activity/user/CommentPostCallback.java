/*
 * Handles the reply to posting a new comment on a dynamic: a returned comment is inserted into the
 * activity's items and counted, and failure statuses choose between a dialog, silence and a retry
 * toast. The finally block clears the activity's sendingComment flag and stamps CommentDialog's
 * last comment time on every path, even if handling throws.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.CommentDialog;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class CommentPostCallback implements UiResultCallback {
    final DynamicDetailActivity activity;

    CommentPostCallback(DynamicDetailActivity dynamicDetailActivity) {
        this.activity = dynamicDetailActivity;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        try {
            this.activity.dismissDialog();
            if (apiResponse.result.isSuccess()) {
                CommentInfo info = apiResponse.result.getBody(CommentInfo.class);
                if (info != null) {
                    this.activity.hasNewComments = true;
                    // With no comments counted, the new one is appended. Otherwise it goes in at
                    // index 1: for example [A, B] becomes [A, new, B].
                    if (this.activity.getCommentCount() <= 0) {
                        this.activity.items.add(info);
                    } else {
                        this.activity.items.add(1, info);
                    }
                    this.activity.dynamic.dCommentCount++;
                    this.activity.refreshCommentCount();
                } else {
                    ToastUtils.show("评论失败,请稍后重试!");
                }
            } else if (apiResponse.result.status == -509) {
                DialogUtils.show(null, this.activity.getResources().getString(2131231060), new String[]{"知道了"}, null, false, true, null);
            } else if (apiResponse.result.status != -1000) {
                ToastUtils.show("评论失败,请稍后重试!");
            }
        } finally {
            this.activity.sendingComment = false;
            CommentDialog.setLastCommentTime(System.currentTimeMillis());
        }
    }
}
