package com.iflytek.ichang.activity.user;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the task reward badge of UserTaskActivity once its grow-and-fade animation has ended.
 */
final class UserTaskAnimationListener implements Animation.AnimationListener {
    final UserTaskActivity activity;

    UserTaskAnimationListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.rewardView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
