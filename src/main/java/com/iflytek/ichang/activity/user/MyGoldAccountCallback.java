/*
 * On a successful user-detail reply, stores the parsed user through UserManager and shows it on
 * the gold account screen. Nothing runs once the activity is finishing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * 金币账户成功的回调
 */
final class MyGoldAccountCallback implements UiResultCallback {

    final MyGoldAccountActivity activity;

    MyGoldAccountCallback(MyGoldAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        // Keeps the callback from touching the views of a closing activity.
        if (activity.isFinishing()) return;
        if (response.data.isSuccess()) {
            User user = response.data.getBody(User.class);
            // When the body parses to null, nothing is stored or shown.
            if (user != null) {
                UserManager.getInstance().refreshMyInfo(user);
                MyGoldAccountActivity.showUser(activity, user);
            }
        }
    }
}
