/*
 * Handles the server reply to deleting one gift message by closing the progress dialog. On success
 * it drops that item from the activity's list and refreshes the adapter; otherwise it shows a
 * failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 删除信息的回调
 */
final class MessageGiftDeleteCallback implements UiResultCallback {

    final MessageGiftActivity activity;
    final UserCommentInfo info;

    MessageGiftDeleteCallback(MessageGiftActivity activity, UserCommentInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        // Returns early when the activity is finishing, so no dialog or adapter work runs on a
        // closing screen.
        if(activity.isFinishing()) return;
        activity.dismissDialog();
        if(response.data.isSuccess()) {
            ToastUtils.showToast("删除成功!");
            // Removes the first list element equal to the info given at construction.
            activity.items.remove(info);
            activity.adapter.notifyDataSetChanged();
        } else ToastUtils.showToast("删除失败!");
    }
}
