/*
 * Handles BindRingPhoneFragment's verification code check. Success passes the phone to the
 * activity's openEditorWithName, status -104 shows a toast that the code is wrong, and anything
 * else shows the generic request error.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class VerifyCodeCheckCallback implements UiResultCallback {
    final BindRingPhoneFragment fragment;
    final String phone;

    VerifyCodeCheckCallback(BindRingPhoneFragment bindRingPhoneFragment, String str) {
        this.fragment = bindRingPhoneFragment;
        this.phone = str;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        int i = apiResponse.result.status;
        if (apiResponse.result.isSuccess()) {
            this.fragment.activity.openEditorWithName(this.phone);
        } else if (i == -104) {
            ToastUtils.show("验证码错误，请重新输入");
        } else {
            ViewUtils.showRequestError();
        }
    }
}
