package com.iflytek.ichang.im.receiver;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;

/** An open chat with one user: IM connection changes, that user's messages and their details. */
public interface MessageReceiverListener {
    void onConnectionStateChanged(boolean connected);

    void onMessageReceived(MessageEntity message);

    /** A message sent to that user went out (true) or failed (false). */
    void onMessageStatusChanged(boolean success, MessageEntity message);

    void onUserChanged(ImUserInfo userInfo);
}
