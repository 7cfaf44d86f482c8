package com.iflytek.ichang.utils;

import com.iflytek.ichang.domain.controller.UserManager;

/** The signed-in user's id as the text key of local message rows ("0" when signed out). */
public final class UserIdUtils {
    private UserIdUtils() {
    }

    public static String getUserId() {
        UserManager manager = UserManager.getInstance();
        return manager.isLogin() ? String.valueOf(manager.getCurUser().getId()) : "0";
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    /** User ids start at 1. */
    public static boolean isInvalidId(int userId) {
        return userId <= 0;
    }
}
