package com.iflytek.ichang.im.listener;

/**
 * A home page that shows the IM/message state: whether it is good (connected, signed in), the
 * extra data to show and a count (unread messages).
 */
public interface ImStatusListener {
    void updateHint(boolean ok, Object extra, int count);
}
