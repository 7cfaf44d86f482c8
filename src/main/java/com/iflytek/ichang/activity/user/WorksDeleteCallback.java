/*
 * Handles the reply to deleting works from a works list screen. It dismisses the progress dialog,
 * then either shows a success toast and calls setMode(false, true) on the activity, or shows a
 * retry toast. It does nothing at all once the activity is finishing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class WorksDeleteCallback implements UiResultCallback {
    final AbsWorksListActivity activity;

    WorksDeleteCallback(AbsWorksListActivity activity) {
        this.activity = activity;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            if (apiResponse.result.isSuccess()) {
                ToastUtils.show("删除成功!");
                this.activity.setMode(false, true);
                return;
            }
            ToastUtils.show("删除失败,请稍后重试!");
        }
    }
}
