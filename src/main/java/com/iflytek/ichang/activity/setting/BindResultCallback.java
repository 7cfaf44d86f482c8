package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Answer of binding a third-party account. On success the user's details (with the bound
 * accounts) are fetched again, and the list shows the new state.
 */
final class BindResultCallback implements UiResultCallback {
    final MyAccountActivity activity;

    BindResultCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissLoading();
        boolean ok = response != null && response.data != null && response.data.isSuccess();
        ToastUtils.show(ok ? "绑定成功" : "绑定失败");
        if (ok) {
            refreshUser(activity);
        }
    }

    /** Fetches the user's details and redraws the third-party list with them. */
    static void refreshUser(final MyAccountActivity activity) {
        UserManager.getInstance().requestMySelfDetails(activity, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (response != null && response.data != null && response.data.isSuccess()) {
                    User user = response.data.getBody(User.class);
                    if (user != null) {
                        UserManager.getInstance().refreshMyInfo(user);
                    }
                }
                if (!activity.isFinishing()) {
                    activity.thirdPartyAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
