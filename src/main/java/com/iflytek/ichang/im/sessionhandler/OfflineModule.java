package com.iflytek.ichang.im.sessionhandler;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImSessionListener;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.JsonUtils;

import java.util.List;

/**
 * The answer to the offline request sent after sign-in: body "messages", a JSON array of the chat
 * messages that came while signed out. Each is kept as received (marked offline, so no sound);
 * offline messages are not confirmed.
 */
public final class OfflineModule implements ImSessionListener {

    @Override
    public final void handleSession(IMSessionEntity sessionEntity) {
        if (!sessionEntity.isSuccess() || sessionEntity.body == null) {
            return;
        }
        List<MessageEntity> messages = JsonUtils.parseArray(sessionEntity.body.get("messages"), MessageEntity.class);
        if (messages == null) {
            return;
        }
        for (MessageEntity message : messages) {
            message.isOffline = 1;
            MessageSender.receiveMessage(message);
        }
    }
}
