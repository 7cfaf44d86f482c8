package com.iflytek.ichang.im.receiver;

import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ConnectionListener;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.ImMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open chats by partner id. From its creation it passes IM events to the chat with the
 * partner concerned: messages received from them (EventBus 2, with their user details), the
 * outcome of messages sent to them (1 sent, 4 failed), and sign-in changes to every open chat.
 */
public final class ReceiverRegistry implements ImMessageListener, ConnectionListener {
    private static ReceiverRegistry instance;

    private final Map<Integer, MessageReceiverListener> listeners = new HashMap<Integer, MessageReceiverListener>();

    private ReceiverRegistry() {
        EventBus.getInstance().register(1, this);
        EventBus.getInstance().register(2, this);
        EventBus.getInstance().register(4, this);
        ImManager.getInstance().addListener(this);
    }

    public static synchronized ReceiverRegistry getInstance() {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }

    public synchronized void registerListener(int peerId, MessageReceiverListener listener) {
        listeners.put(peerId, listener);
    }

    public synchronized void unregisterListener(int peerId) {
        listeners.remove(peerId);
    }

    /** Whether a chat with this user is open. */
    public synchronized boolean isChattingWith(int peerId) {
        return listeners.containsKey(peerId);
    }

    private synchronized MessageReceiverListener find(String peerId) {
        try {
            return peerId == null ? null : listeners.get(Integer.valueOf(peerId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void dataChange(int code, Object data) {
        if (!(data instanceof MessageEntity)) {
            return;
        }
        MessageEntity message = (MessageEntity) data;
        if (code == 2) {
            MessageReceiverListener listener = find(message.from);
            if (listener != null) {
                if (message.userInfo != null) {
                    listener.onUserChanged(message.userInfo);
                }
                listener.onMessageReceived(message);
            }
        } else {
            MessageReceiverListener listener = find(message.groupId);
            if (listener != null) {
                listener.onMessageStatusChanged(code == 1, message);
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean loggedIn) {
        List<MessageReceiverListener> copy;
        synchronized (this) {
            copy = new ArrayList<MessageReceiverListener>(listeners.values());
        }
        for (MessageReceiverListener listener : copy) {
            listener.onConnectionStateChanged(loggedIn);
        }
    }
}
