package com.iflytek.ichang.im.message;

/**
 * Told of an IM event posted on the EventBus under the code it registered for, with the event's
 * object (a packet to send, a message, a push ...). Called on the posting thread.
 */
public interface ImMessageListener {
    void dataChange(int code, Object data);
}
