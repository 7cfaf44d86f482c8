package com.iflytek.ichang.activity.setting;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.ToastUtils;

/** The address was bound: the user (in memory and in the local table) gets it and the page closes with OK. */
final class PhoneEmailBindCallback implements RequestCallback {
    final BindValidationActivity activity;
    final int type;
    final String accountValue;

    PhoneEmailBindCallback(BindValidationActivity activity, int type, String accountValue) {
        this.activity = activity;
        this.type = type;
        this.accountValue = accountValue;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response == null || response.data == null || !response.data.isSuccess()) {
            ToastUtils.show(response != null && response.data != null && response.data.message != null
                    ? response.data.message : "绑定失败，请稍后重试");
            return;
        }
        if (3 == type) {
            UserManager.getInstance().refreshEmail(accountValue);
            BindValidationActivity.updateUserField("email", accountValue);
        } else {
            UserManager.getInstance().refreshPhone(accountValue);
            BindValidationActivity.updateUserField("phone", accountValue);
        }
        ToastUtils.show("绑定成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
