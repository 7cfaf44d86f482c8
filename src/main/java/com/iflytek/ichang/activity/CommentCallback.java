package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to a room comment of {@link KTVRoomDetailActivity}: frees the next send and reloads the
 * dynamics page on success.
 */
final class CommentCallback implements UiResultCallback {
    final KTVRoomDetailActivity activity;

    CommentCallback(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        KTVRoomDetailActivity.resetCommenting(activity);
        if (activity.isFinishing()) {
            return;
        }
        if (response.result.isSuccess()) {
            ToastUtils.showToast("评论成功");
            activity.setReplyTo(null);
            activity.refreshDynamic(false);
        } else if (!activity.handleErrorCode(response.result.status)) {
            ToastUtils.showToast(StringUtils.isEmpty(response.result.message) ? "评论失败，请稍后重试" : response.result.message);
        }
    }
}
