/*
 * Handles the reply to deleting the viewed dynamic, which
 * DynamicDetailController.deleteSelfDynamic sends. It reaches the activity through that
 * controller, dismisses the progress dialog that method opened, and sets the activity's
 * dynamicDeleted flag before finishing it.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

final class DynamicDeleteCallback implements UiResultCallback {
    final DynamicDetailController controller;

    DynamicDeleteCallback(DynamicDetailController dynamicDetailController) {
        this.controller = dynamicDetailController;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // A finishing activity is left alone, so a reply that arrives after the user leaves has no
        // effect.
        if (!this.controller.activity.isFinishing()) {
            this.controller.activity.dismissDialog();
            // Success marks the dynamic deleted and then closes the screen. Failure leaves the screen open
            // with a toast.
            if (apiResponse.result.isSuccess()) {
                this.controller.activity.dynamicDeleted = true;
                this.controller.activity.finish();
                return;
            }
            ToastUtils.show("删除失败,请稍后重试!");
        }
    }
}
