/*
 * On a successful reply, parses the user body and, when it is present, refreshes the stored
 * current-user info through UserManager. Errors and empty bodies are ignored.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * 刷新用户信息的相关处理
 */
final class MyFavoriteUserCallback implements UiResultCallback {

    final MyFavoriteActivity activity;

    MyFavoriteUserCallback(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if(response.data.isSuccess()) {
            User user = response.data.getBody(User.class);
            // A null body leaves the stored info unchanged.
            if(user != null) {
                UserManager.getInstance().refreshMyInfo(user);
            }
        }
    }
}
