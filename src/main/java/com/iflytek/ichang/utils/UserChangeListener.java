package com.iflytek.ichang.utils;

/** Told when a user kept in a shared list changes (follow state, blacklist ...). */
public interface UserChangeListener<T> {
    void onUserChanged(T changed);
}
