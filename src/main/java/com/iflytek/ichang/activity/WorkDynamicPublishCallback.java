/*
 * Handles the reply to publishing a recommendation on the UI thread. It dismisses the dialog, then
 * either shows a success toast and closes the screen, or shows a resource toast chosen by network
 * availability.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class WorkDynamicPublishCallback implements UiResultCallback {
    final RecommendWorkDynamicActivity activity;

    WorkDynamicPublishCallback(RecommendWorkDynamicActivity recommendworkdynamicactivity) {
        activity = recommendworkdynamicactivity;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        // A screen that is already finishing skips everything, including dismissing the dialog.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            // Only a success closes the screen; failures keep it open so the text can be sent
            // again.
            if (apiResponse.body.isSuccess()) {
                ToastUtils.showRes(0x7f0802eb);
                activity.finish();
            } else if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                ToastUtils.showRes(0x7f0800dc);
            } else {
                ToastUtils.showRes(0x7f080094);
            }
        }
    }
}
