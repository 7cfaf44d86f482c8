/*
 * Pairs a User with an integer position, which is 0 when the one-argument constructor is used.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;

public final class SelectableUser {
    /**
     * 对应的用户
     */
    public User user;
    public int position = 0;

    public SelectableUser(User _user) {
        this(_user, 0);
    }

    public SelectableUser(User _user, int pos) {
        user = _user;
        position = pos;
    }
}
