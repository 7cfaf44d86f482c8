package com.iflytek.ichang.adapter;

import com.iflytek.ichang.domain.User;

/**
 * Taps on a user row: the row itself and its add-friend button.
 */
public interface UserItemListener {

    void onUserClicked(User user);

    void onFriendButtonClicked(User user);
}
