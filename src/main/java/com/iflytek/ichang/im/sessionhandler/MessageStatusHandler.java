/*
 * Handles chat sessions by their id. An id that matches a stored message is treated as a status
 * reply for that outgoing message. Otherwise, the body is treated as an incoming message, which is
 * saved through receiveMessage and then confirmed.
 */
package com.iflytek.ichang.im.sessionhandler;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImSessionListener;
import com.iflytek.ichang.im.ImSessionStore;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LogUtils;

/**
 * 描述:消息状态处理
 */
public final class MessageStatusHandler implements ImSessionListener {

    /**
     * 更新消息的状态,消息的状态(发送中,成功,失败)
     */
    @Override
    public final void handleSession(IMSessionEntity sessionEntity) {
        MessageEntity messageEntity = DatabaseUtils.instance.findById(MessageEntity.class, Long.valueOf(sessionEntity.id));
        if (messageEntity != null) {
            // A stored message without a groupId is deleted instead of updated.
            if (messageEntity.groupId == null) {
                DatabaseUtils.instance.delete(messageEntity);
            } else {
                // Success sets msgAddress 1 and stores the session, and failure sets 4;
                // resendMessage then saves the message, and because the value is not 0, it posts
                // the message on channel 1 or 4.
                if (sessionEntity.isSuccess()) {
                    messageEntity.msgAddress = 1;
                    ImSessionStore.getInstance().store(sessionEntity);
                } else {
                    messageEntity.msgAddress = 4;
                }
                MessageSender.getInstance().resendMessage(messageEntity);
            }
            return;
        }
        // Unrecognised message types are dropped without a confirm.
        if (!sessionEntity.isValidMsg()) {
            LogUtils.logWithTag("im--->","此消息类型不认识，已被丢弃!");
            return;
        }
        MessageEntity messageEntity1 = sessionEntity.getBody(MessageEntity.class);
        if (messageEntity1 != null) {
            MessageSender.getInstance().receiveMessage(messageEntity1);
            MessageSender.getInstance().sendConfirmMessage(sessionEntity.id);
        }
    }
}
