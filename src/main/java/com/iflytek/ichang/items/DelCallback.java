package com.iflytek.ichang.items;

/**
 * Told when a row's object has been deleted on the server, to drop it from the list.
 */
public interface DelCallback {

    void delSucceed(Object obj);
}
