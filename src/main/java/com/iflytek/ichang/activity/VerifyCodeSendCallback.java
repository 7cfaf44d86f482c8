/*
 * Reports the outcome of BindRingPhoneFragment.sendVerificationCode with either a success toast or
 * the generic request error; it changes no fragment state, so the countdown keeps running either
 * way.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class VerifyCodeSendCallback implements UiResultCallback {
    VerifyCodeSendCallback(BindRingPhoneFragment bindRingPhoneFragment) {
        this.fragment = bindRingPhoneFragment;
    }

    final BindRingPhoneFragment fragment;

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        if (apiResponse.result.isSuccess()) {
            ToastUtils.show("获取验证码成功");
        } else {
            ViewUtils.showRequestError();
        }
    }
}
