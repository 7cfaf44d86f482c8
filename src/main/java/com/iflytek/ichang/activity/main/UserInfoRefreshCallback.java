/*
 * Applies a fresh copy of the current user's profile. On a successful response the body is parsed
 * as a User and passed to UserManager.refreshMyInfo. Failures and an empty body leave the stored
 * info unchanged.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class UserInfoRefreshCallback implements UiResultCallback {
    final HomeActivity activity;

    UserInfoRefreshCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {

        if (response.result.isSuccess()) {
            User user = response.result.getBody(User.class);
            if (user != null) {
                UserManager.getInstance().refreshMyInfo(user);
            }
        }
    }
}
