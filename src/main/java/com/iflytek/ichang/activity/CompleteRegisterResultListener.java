/*
 * Handles every network reply on the register screen. It works out which request the reply is for
 * from its requestTag, then shows a toast and moves the flow forward. A nickname check either
 * submits the nickname or continues registration, depending on activity.step. A register or
 * profile edit reply finishes registration and may open the recommend user page in mode 1.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * handle the register result.
 */
final class CompleteRegisterResultListener implements UiResultCallback {
    final CompleteRegisterActivity activity;
    CompleteRegisterResultListener(CompleteRegisterActivity completeRegisterActivity) {
        activity = completeRegisterActivity;
    }


    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The dialog is dismissed before branching, so it closes whatever the reply is.
        activity.dismissDialog();
        String requestTag = null;
        // The tag is either the request name itself or a Bundle carrying it under "requestCode";
        // any other type leaves it null, and then no branch below matches.
        if (apiResponse.requestTag instanceof String) {
            requestTag = (String)apiResponse.requestTag;
        } else {
            if (apiResponse.requestTag instanceof Bundle) {
                requestTag = ((Bundle)apiResponse.requestTag).getString("requestCode");
            }
        }
        int status = apiResponse.data.status;
        // Status -300 is checked before isSuccess and gets its own toast.
        if ("checkNickname".equals(requestTag)) {
            if (-300 == status) {
                ToastUtils.showToast(2131230905);
            } else if (apiResponse.data.isSuccess()) {
                // Step 257 submits the nickname and step 272 continues registration; other steps
                // do nothing after a passed check.
                if (257 == activity.step) {
                    activity.submitNickname();
                } else if (272 == activity.step) {
                    CompleteRegisterActivity.continueRegister(activity);
                }
            } else if (!(apiResponse.data.isFilterResult())) {
                // A reachable network with no Volley error means the server refused, so the
                // refusal toast is shown; otherwise the network error toast is used.
                if (NetworkUtils.isNetworkAvailable(activity) && volleyError == null) {
                    ToastUtils.showToast(2131230868);
                } else {
                    ToastUtils.showToast(2131230940);
                }
            }
        } else if (ApiUrls.tUserRegisterServiceApi.equals(requestTag)) {
            if (apiResponse.data.isSuccess()) {
                ToastUtils.showToast(2131230907);
                // fromRecommend makes the recommend user page open in mode 1 before registration
                // is finished.
                if (activity.fromRecommend) {
                    RecommendUserActivity.startWithMode(1);
                }
                CompleteRegisterActivity.finishRegister(activity);
            } else {
                if (NetworkUtils.isNetworkAvailable(activity) && volleyError == null) {
                    ToastUtils.showToast(2131230876);
                } else {
                    ToastUtils.showToast(2131230940);
                }
            }
        } else if (ApiUrls.editUserApi.equals(requestTag)) {
            if (apiResponse.data.isSuccess()) {
                ToastUtils.showToast("修改资料成功!");
                if (activity.fromRecommend) {
                    RecommendUserActivity.startWithMode(1);
                }
                CompleteRegisterActivity.finishRegister(activity);
            } else if (!(apiResponse.data.isFilterResult())) {
                if (NetworkUtils.isNetworkAvailable(activity.context) && volleyError == null) {
                    ToastUtils.showToast(2131230868);
                } else {
                    ToastUtils.showToast(2131230940);
                }
            }
        }

    }
}
