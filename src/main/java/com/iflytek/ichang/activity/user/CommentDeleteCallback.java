/*
 * Handles the server reply to deleting one comment on a dynamic's detail screen. On success it
 * removes that comment from the activity's item list, decrements the dynamic's comment counter and
 * has the activity refresh the count display. On failure it only shows a toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class CommentDeleteCallback implements UiResultCallback {
    final DynamicDetailActivity activity;
    final CommentInfo comment;

    CommentDeleteCallback(DynamicDetailActivity dynamicDetailActivity, CommentInfo commentInfo) {
        this.activity = dynamicDetailActivity;
        this.comment = commentInfo;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // Nothing runs once the activity is finishing, so a late reply never touches the views of
        // a closing screen.
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            if (apiResponse.result.isSuccess()) {
                ToastUtils.show("删除成功!");
                this.activity.items.remove(this.comment);
                DynamicDetailActivity dynamicDetailActivity = this.activity;
                dynamicDetailActivity.dynamic.dCommentCount--;
                this.activity.refreshCommentCount();
                return;
            }
            ToastUtils.show("删除失败!");
        }
    }
}
