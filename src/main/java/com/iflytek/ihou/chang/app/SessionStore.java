package com.iflytek.ihou.chang.app;

import com.iflytek.ichang.domain.controller.UserManager;

/**
 * Reads the signed-in session.
 */
public final class SessionStore {
    private SessionStore() {
    }

    /** The signed-in user's account number (the user id), or null when nobody is signed in. */
    public static String getAccountNo() {
        UserManager manager = UserManager.getInstance();
        return manager.isLogin() ? String.valueOf(manager.getCurUser().getId()) : null;
    }
}
