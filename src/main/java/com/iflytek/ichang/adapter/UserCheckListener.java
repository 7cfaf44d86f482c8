package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.User;

/**
 * Toggles a user's check mark in a selectable user list.
 */
public interface UserCheckListener {

    /** Returns false when the check was refused (selection full). */
    boolean onUserChecked(User user);

    void onUserUnchecked(User user);
}
