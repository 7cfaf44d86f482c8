package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.AppTask;

/** Launch task 101: checks the saved session with the server; UserManager finishes it on the result. */
final class LoginTask extends AppTask {
    final HomeActivity activity;

    LoginTask(HomeActivity activity) {
        super(101, true);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        UserManager.getInstance().checkLoginStatus();
    }
}
