/*
 * After the user details load, refreshes the stored user, binds it to the title view and saves it
 * on the activity, then starts a task load with true.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * 刷新用户信息
 */
final class MyGoldUserCallback implements UiResultCallback {

    final MyGoldActivity activity;

    MyGoldUserCallback(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        // Skips all work once the activity is finishing.
        if (activity.isFinishing()) return;
        if (response.data.isSuccess()) {
            User user = response.data.getBody(User.class);
            if (user != null){
                UserManager.getInstance().refreshMyInfo(user);
                activity.titleView.bindUser(user);
            }
            // This is assigned even when the body parsed to null, so activity.user can be null
            // here.
            activity.user = user;
            // Tasks load only after a successful user reply.
            MyGoldActivity.loadTasks(activity, true);
        }
    }
}
