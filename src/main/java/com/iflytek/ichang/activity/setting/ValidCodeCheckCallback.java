package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.ToastUtils;

/** The typed code was checked: a right code binds the address (type 3 email, else phone). */
final class ValidCodeCheckCallback implements RequestCallback {
    final BindValidationActivity activity;
    final int type;
    final String accountValue;
    final String password;

    ValidCodeCheckCallback(BindValidationActivity activity, int type, String accountValue, String password) {
        this.activity = activity;
        this.type = type;
        this.accountValue = accountValue;
        this.password = password;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response != null && response.data != null && response.data.isSuccess()) {
            BindValidationActivity.bindAccount(3 == type ? "bindEmail" : "bindPhone", accountValue, password,
                    activity.createBindCallback(type, accountValue));
        } else {
            ToastUtils.show("验证码错误，请重新输入");
        }
    }
}
