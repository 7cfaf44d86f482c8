package com.iflytek.ichang.im.push;

/** Watches the push channel (debug screen): each push's text, and notices such as the device token. */
public interface PushDataListener {
    void onMessage(String text);

    void onNotice(String text);
}
