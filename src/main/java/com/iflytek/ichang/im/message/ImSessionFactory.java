package com.iflytek.ichang.im.message;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;

/**
 * Wraps a chat message in the packet that carries it: namespace "chat", module "chorus_invite"
 * for chorus invitations (msgType 1) and "chat" for the rest, the message's id as packet id (a
 * message without one gets a new one) and the message's fields as body.
 */
final class ImSessionFactory {
    private static long lastId;

    private ImSessionFactory() {
    }

    private static synchronized long nextId() {
        lastId = Math.max(System.currentTimeMillis() * 1000, lastId + 1);
        return lastId;
    }

    static IMSessionEntity create(MessageEntity message) {
        if (message.id == null) {
            message.id = nextId();
        }
        String module = message.msgType != null && message.msgType.intValue() == 1 ? "chorus_invite" : "chat";
        return new IMSessionEntity("chat", module, message.id.longValue(), message);
    }
}
