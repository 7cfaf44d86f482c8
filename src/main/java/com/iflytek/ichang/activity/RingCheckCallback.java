/*
 * Handles the ringCheck answer for BindRingPhoneFragment and decides whether a verification code
 * may be requested for the entered number.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class RingCheckCallback implements UiResultCallback {
    final BindRingPhoneFragment fragment;
    final String phone;

    RingCheckCallback(BindRingPhoneFragment bindRingPhoneFragment, String str) {
        this.fragment = bindRingPhoneFragment;
        this.phone = str;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // Cleared first, so every outcome, errors included, lets the fragment send another
        // ringCheck.
        this.fragment.requesting = false;
        if (apiResponse.result.isSuccess()) {
            String ringStatus = apiResponse.result.getBodyValue("ringStatus");
            // Only ringStatus "222" leads on to sendVerificationCode; "223" only shows a toast,
            // and any other value on success does nothing.
            if ("222".equals(ringStatus)) {
                this.fragment.sendVerificationCode(this.phone, "setRing");
            } else if ("223".equals(ringStatus)) {
                ToastUtils.show("您暂未开通彩铃功能，详情咨询运营商");
            }
        } else if (apiResponse.result.status == 225) {
            ToastUtils.show("对不起，彩铃功能目前只支持移动号码");
        } else {
            ViewUtils.showRequestError();
        }
    }
}
