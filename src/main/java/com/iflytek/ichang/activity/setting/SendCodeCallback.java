package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.RequestCallback;
import com.iflytek.ichang.utils.ToastUtils;

/** Answer to "send the code again" on the code page. */
final class SendCodeCallback implements RequestCallback {
    final BindValidationActivity activity;

    SendCodeCallback(BindValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        boolean ok = response != null && response.data != null && response.data.isSuccess();
        ToastUtils.show(ok ? "验证码已发送" : "获取验证码失败，请稍后重试");
    }
}
