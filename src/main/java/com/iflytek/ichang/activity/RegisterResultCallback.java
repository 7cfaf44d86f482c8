/*
 * Handles the server reply to a registration request on the UI thread. Status 200 moves on to the
 * auth-code step; status -300 and other failures show different resource toasts.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class RegisterResultCallback implements UiResultCallback {
    final RegisterActivity activity;

    RegisterResultCallback(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            // The status code decides the branch, not isSuccess.
            int i = apiResponse.body.status;
            if (200 == i) {
                RegisterActivity.startAuthCode(activity.phone);
            } else if (-300 == i) {
                ToastUtils.showRes(0x7f080097);
            } else if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                ToastUtils.showRes(0x7f0800dc);
            } else {
                ToastUtils.showRes(0x7f080094);
            }
        }
    }
}
