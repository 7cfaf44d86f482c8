package com.iflytek.ichang.im.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM event bus: listeners register under an int code and get every object posted under it,
 * on the posting thread. Codes in use: 0 a packet to send (IMSessionEntity), 1 a message sent,
 * 2 a message received, 4 a message failed (MessageEntity), MsgGuestbook.MSG_GUESTBOOK_CHANGE
 * and PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE.
 */
public final class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<Integer, List<ImMessageListener>> listeners = new HashMap<Integer, List<ImMessageListener>>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(int code, ImMessageListener listener) {
        List<ImMessageListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<ImMessageListener>();
            listeners.put(code, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int code, ImMessageListener listener) {
        List<ImMessageListener> list = listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(int code, Object data) {
        List<ImMessageListener> copy;
        synchronized (this) {
            List<ImMessageListener> list = listeners.get(code);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<ImMessageListener>(list);
        }
        for (ImMessageListener listener : copy) {
            listener.dataChange(code, data);
        }
    }
}
