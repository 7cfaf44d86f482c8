package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Answer of checkPhone/checkEmail on the bind page: a free address gets a verification code
 * (answered to VerifyCallback); a taken one is reported.
 */
final class BindCallback implements RequestCallback {
    final BindAccountActivity activity;
    final int bindAccountType;
    final String account;
    final String password;

    BindCallback(BindAccountActivity activity, int bindAccountType, String account, String password) {
        this.activity = activity;
        this.bindAccountType = bindAccountType;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.data != null && response.data.isSuccess()) {
            BindAccountActivity.requestVerificationCode(account, 6 == bindAccountType ? "email" : "phone",
                    activity.createVerifyCallback(bindAccountType, account, password));
        } else if (error != null || response == null || response.data == null) {
            ToastUtils.show("网络不给力，请稍后重试");
        } else if (-300 == response.data.status) {
            ToastUtils.show("该手机号已被绑定，请更换其他手机号再试");
        } else if (-301 == response.data.status) {
            ToastUtils.show("该邮箱已被绑定，请更换其他邮箱再试");
        } else {
            ToastUtils.show(response.data.message != null ? response.data.message : "验证失败");
        }
    }
}
