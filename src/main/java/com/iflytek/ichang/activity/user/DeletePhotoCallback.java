package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to deleting the selected photos: on success they leave the grid and the cached count.
 */
final class DeletePhotoCallback implements UiResultCallback {
    final MyPhotoActivity activity;

    DeletePhotoCallback(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            ToastUtils.show("删除成功!");
            MyPhotoActivity.removeDeletedPhotos(activity);
        } else {
            ToastUtils.show("删除失败,请稍后重试!");
        }
    }
}
