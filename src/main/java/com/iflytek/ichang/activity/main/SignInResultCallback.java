/*
 * Handles the reply to the sign-in request. If the server reports the user has not signed in yet,
 * it shows a SignDialog with gold, tomorrow's gold and day count on the topmost HomeActivity. If
 * the user already signed in it sets the loading animation on, and on failure off. Either way it
 * then clears signInPending and finishes signInChecker.
 */
package com.iflytek.ichang.activity.main;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.SignDialog;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.Stack;

/** 执行签到动作之后的回调 */
final class SignInResultCallback implements UiResultCallback {
    final HomeActivity  activity;
    final User          user;

    SignInResultCallback(HomeActivity activity, User user) {
        this.activity = activity;

        this.user = user;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {

        if (response.result.isSuccess()) {
            // isSign false means a reward dialog should be shown. Missing body fields fall back to
            // false or 0.
            boolean isSign = response.result.getBodyBoolean("isSign", false);
            if (!isSign) {
                int goldNum = response.result.getBodyInt("gold", 0);
                int signDay = response.result.getBodyInt("day", 0);
                int tomorrowGold = response.result.getBodyInt("tomorrowGold", 0);
                // 只在首页显示签到页面.
                ActivityStack aStack = ActivityStack.getInstance();
                Stack<Activity> activities = aStack.getActivities();
                HomeActivity homeActivity = null;
                // Scans from the top of the activity stack, so the most recently opened
                // HomeActivity is used. With none open, no dialog appears and lastUserId stays as
                // it was.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity ac = activities.get(i);
                    if (ac instanceof HomeActivity) {
                        homeActivity = (HomeActivity) ac;
                        break;
                    }
                }

                if (homeActivity != null) {
                    SignDialog signFragemnt = SignDialog.showSignDialog(homeActivity, goldNum, tomorrowGold, signDay);
                    // The listener gets this callback, so the dismiss result reaches activity
                    // rather than homeActivity.
                    signFragemnt.setOnDismissListener(new RewardDialogDismissListener(this, signFragemnt));
                    // 更新已签到用户Id，免得再次弹出签到
                    activity.lastUserId = user.getId();
                }
            }
            else {
                activity.setLoadingAnimation(true);
            }
        }
        else {
            activity.setLoadingAnimation(false);
        }

        // Runs after success and failure alike, so the pending flag and checker are always
        // released.
        activity.signInPending = false;
        activity.signInChecker.finish();
    }
}
