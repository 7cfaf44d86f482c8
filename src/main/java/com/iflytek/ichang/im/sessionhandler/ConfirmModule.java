package com.iflytek.ichang.im.sessionhandler;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImSessionListener;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.DatabaseUtils;

/**
 * Delivery confirmations ("confirm" packets, body msgId): a message of ours that the partner got
 * is marked sent (msgAddress 1) if it was still unsent or failed, and the chat is told.
 */
public final class ConfirmModule implements ImSessionListener {

    @Override
    public final void handleSession(IMSessionEntity sessionEntity) {
        if (sessionEntity.body == null || sessionEntity.body.get("msgId") == null) {
            return;
        }
        MessageEntity message;
        try {
            message = DatabaseUtils.instance.findById(MessageEntity.class, Long.valueOf(sessionEntity.body.get("msgId")));
        } catch (NumberFormatException e) {
            return;
        }
        if (message != null && message.msgAddress != null
                && (message.msgAddress.intValue() == 0 || message.msgAddress.intValue() == 4)) {
            message.msgAddress = 1;
            MessageSender.resendMessage(message);
        }
    }
}
