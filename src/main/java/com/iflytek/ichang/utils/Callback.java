package com.iflytek.ichang.utils;

/** Receives the result of an asynchronous step. */
public interface Callback {
    void onCallback(Object result);
}
