package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/** Answer of unbinding a third-party account; on success the user's bound accounts are fetched again. */
final class UnbindResultCallback implements UiResultCallback {
    final MyAccountActivity activity;

    UnbindResultCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissLoading();
        boolean ok = response != null && response.data != null && response.data.isSuccess();
        ToastUtils.show(ok ? "解绑成功" : "解绑失败");
        if (ok) {
            BindResultCallback.refreshUser(activity);
        }
    }
}
