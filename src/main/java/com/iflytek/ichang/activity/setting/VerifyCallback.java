package com.iflytek.ichang.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * The verification code was sent: the code page (BindValidationActivity) opens for the address,
 * for a result under the bind type (7 ends in the contacts list). Bind types 5/7 (phone) become
 * code-page types 5/1, type 6 (email) becomes 3.
 */
final class VerifyCallback implements RequestCallback {
    final BindAccountActivity activity;
    final int bindAccountType;
    final String account;
    final String password;

    VerifyCallback(BindAccountActivity activity, int bindAccountType, String account, String password) {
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
        if (response == null || response.data == null || !response.data.isSuccess()) {
            ToastUtils.show("获取验证码失败，请稍后重试");
            return;
        }
        Bundle data = new Bundle();
        data.putInt("bind_type", 6 == bindAccountType ? 3 : 7 == bindAccountType ? 1 : 5);
        data.putString(6 == bindAccountType ? "email" : "telephone", account);
        data.putString("password", password);
        Intent intent = new Intent(activity, BindValidationActivity.class);
        intent.putExtra("bound_data", data);
        activity.startActivityForResult(intent, bindAccountType);
    }
}
