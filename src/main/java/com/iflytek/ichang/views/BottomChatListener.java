package com.iflytek.ichang.views;

/**
 * Hears a {@link BottomChatView}: the text sent, and changes of its panels that move the list
 * above it.
 */
public interface BottomChatListener {

    void onSend(String text);

    void onDataChanged();
}
