package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.AppTask;

/** Launch task: asks for today's sign-in state of the logged-in user (HomeActivity.checkSignIn). */
final class SignInCheckTask extends AppTask {
    final HomeActivity activity;

    SignInCheckTask(HomeActivity activity) {
        super(103, false);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        HomeActivity.checkSignIn(activity);
    }
}
