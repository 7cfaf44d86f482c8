package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to deleting a comment of {@link WorksDetailsActivity}: the comment leaves the list and
 * the count.
 */
final class DeleteCommentCallback implements UiResultCallback {
    final WorksDetailsActivity activity;
    final CommentInfo comment;

    DeleteCommentCallback(WorksDetailsActivity activity, CommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            if (activity.dataList.remove(comment)) {
                if (activity.works != null && activity.works.commentCount > 0) {
                    activity.works.commentCount--;
                    activity.updateCommentCount(activity.works.commentCount);
                }
                activity.workUpdated = true;
                activity.adapter.notifyDataSetChanged();
            }
            ToastUtils.showToast("删除成功");
        } else {
            ToastUtils.showToast(StringUtils.isEmpty(response.result.message) ? "删除失败，请稍后重试" : response.result.message);
        }
    }
}
