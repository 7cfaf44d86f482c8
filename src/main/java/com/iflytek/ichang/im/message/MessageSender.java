/*
 * Handles the outgoing and incoming paths of instant messages. Outgoing chat and confirm messages
 * are wrapped in IMSessionEntity objects and posted to EventBus channel 0. Received chat and push
 * messages are saved through DatabaseUtils and passed to ImMessageHandler. Sent and received chat
 * messages both update or create a MessageGroup row, keyed by groupId and the current vestUserId.
 * msgAddress holds a message's state: 0 while it waits to be sent and 2 once received, and
 * resendMessage uses it to choose between sending again and posting on the EventBus channel with
 * that number.
 */
package com.iflytek.ichang.im.message;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ConfirmMsgData;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.im.ImMessageHandler;
import com.iflytek.ichang.im.receiver.ReceiverRegistry;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.UserIdUtils;

/**
 * 消息的发送的封装
 */
public final class MessageSender {

    private static MessageSender instance;
    /**
     * The single instance is created lazily on first call; every method is static, so the instance
     * carries no state of its own.
     */
    public static MessageSender getInstance(){
        if (instance==null){
            instance =new MessageSender();
        }
        return instance;
    }

    /**
     * Builds the info from the current User's id, small poster and nickname; returns null when
     * there is no current user.
     */
    public static ImUserInfo getCurrentUserInfo() {
        ImUserInfo userInfo = null;
        User user = com.iflytek.ichang.domain.controller.UserManager.getInstance().getCurUser();
        if (user != null) {
            userInfo = new ImUserInfo(user.getId(), user.getPosterSmall(), user.getNickname());
        }
        return userInfo;
    }

    /**
     * 发送确认消息
     */
    public static void sendConfirmMessage(long msgId) {
        //发送确认消息
        User user = com.iflytek.ichang.domain.controller.UserManager.getInstance().getCurUser();
        // Nothing is sent when no user is logged in.
        if (user != null) {
            ConfirmMsgData confirmMsgData = new ConfirmMsgData(user.getId(), msgId);
            // The confirm pairs the current user's id with msgId; System.nanoTime() gives each
            // confirm session a fresh value.
            IMSessionEntity sessionEntity = new IMSessionEntity("chat", "confirm", System.nanoTime(), confirmMsgData);
            EventBus.getInstance().post(0, sessionEntity);
        }
    }

    /**
     * Builds an outgoing message from the current user to userInfo.userid, updates or creates the
     * conversation's MessageGroup, and saves a copy that holds the peer's info. It then posts the
     * session on channel 0. The returned entity still carries the sender's own info, not the
     * peer's.
     */
    public static MessageEntity sendChatMessage(ImUserInfo userInfo, int msgType, String message) {
        //标记消息为发送中
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.vestUserId = UserIdUtils.getUserId();
        messageEntity.to = userInfo.userid + "";
        messageEntity.msgType = msgType;
        messageEntity.from = UserIdUtils.getUserId();
        messageEntity.message = message;
        messageEntity.msgMode = 1;
        messageEntity.userInfo = UserManager.getImUserInfo();
        IMSessionEntity sessionEntity = ImSessionFactory.create(messageEntity);
        // msgAddress 0 marks the message as pending; LoginSuccessHandler sends again every stored
        // message for the current user that still has 0.
        messageEntity.msgAddress = 0;
        messageEntity.groupId = userInfo.userid + "";

        // A conversation is keyed by peer id and owner id, so two accounts on one device keep
        // separate groups for the same peer.
        MessageGroup messageGroup = DatabaseUtils.instance.findFirst(MessageGroup.class, "groupId = ? and vestUserId=?", new String[]{userInfo.userid + "", UserIdUtils.getUserId()});
        if (messageGroup != null) {
            messageGroup.lastMsgId = messageEntity.id;
            messageGroup.createTime = System.currentTimeMillis();
            DatabaseUtils.instance.update(messageGroup);
        } else {
            messageGroup = new MessageGroup();
            messageGroup.groupId = userInfo.userid + "";
            messageGroup.groupType = 0;
            messageGroup.lastMsgId = messageEntity.id;
            messageGroup.vestUserId = UserIdUtils.getUserId();
            DatabaseUtils.instance.save(messageGroup);
        }

        // The stored copy replaces the sender's info with the peer's, and the peer's info is also
        // cached through updataImUserInfo.
        MessageEntity messageEntity1 = messageEntity.clone();
        if (messageEntity1 != null && userInfo != null) {
            messageEntity1.userInfo = userInfo;
            ImUserInfo.updataImUserInfo(userInfo);
            DatabaseUtils.instance.save(messageEntity1);
        }

        EventBus.getInstance().post(0, sessionEntity);
        return messageEntity;
    }

    /**
     * 发送消息
     */
    public static void dispatchMessage(MessageEntity messageEntity) {
        // Replaces userInfo with the current user's info before the session is built, so a stored
        // message, which holds the peer's info, goes out carrying the sender's info.
        messageEntity.userInfo = UserManager.getImUserInfo();
        IMSessionEntity sessionEntity = ImSessionFactory.create(messageEntity);
        messageEntity.msgAddress = 0;
        EventBus.getInstance().post(0, sessionEntity);
    }

    /**
     * 更新消息并按状态重新发送或通知
     */
    public static void resendMessage(MessageEntity message) {
        // Saves first, then routes by msgAddress: 0 sends again through dispatchMessage, and any
        // other value posts the entity on the channel with that number. For example,
        // MessageStatusHandler's 1 goes to channel 1 and its 4 goes to channel 4.
        DatabaseUtils.instance.update(message);
        if (message.msgAddress.intValue() == 0) {
            dispatchMessage(message);
        } else {
            EventBus.getInstance().post(message.msgAddress.intValue(), message);
        }
    }

    /**
     * 收到聊天消息的处理，保存到数据库
     */
    public static void receiveMessage(MessageEntity message) {
        // A null message is ignored.
        if (message != null) {
            // msgAddress 2 marks the message as received; the saved entity is also posted on
            // channel 2 below.
            message.msgAddress = 2;
            message.vestUserId = UserIdUtils.getUserId();
            if (message.userInfo != null) {
                ImUserInfo.updataImUserInfo(message.userInfo);
            }

            // Incoming messages are grouped by their sender id, which is the same groupId that
            // sendChatMessage uses for the peer, so both directions share one MessageGroup.
            MessageGroup messageGroup = DatabaseUtils.instance.findFirst(MessageGroup.class, "groupId = ? and vestUserId = ?", new String[]{message.from, UserIdUtils.getUserId()});
            if (messageGroup == null) {
                messageGroup = new MessageGroup();
                messageGroup.groupId = message.from;
                messageGroup.groupType = 0;
                messageGroup.lastMsgId = message.id;
                messageGroup.vestUserId = UserIdUtils.getUserId();
                message.groupId = messageGroup.groupId;
                DatabaseUtils.instance.save(messageGroup);
            } else {
                message.groupId = messageGroup.groupId;
                messageGroup.lastMsgId = message.id;
                messageGroup.createTime = System.currentTimeMillis();
                DatabaseUtils.instance.update(messageGroup);
            }
            // msgMode is 1 when a chat with the sender is currently open and 0 otherwise;
            // Integer.valueOf throws NumberFormatException if from is not numeric.
            message.msgMode = !ReceiverRegistry.getInstance().isChattingWith(Integer.valueOf(message.from).intValue()) ? 0 : 1;
            DatabaseUtils.instance.save(message);
            EventBus.getInstance().post(2, message);
            ImMessageHandler.handleMessage(message);
        }
    }

    public static void receivePushMessage(PushMessageEntity pushMessageEntity) {
        // System pushes keep any vestUserId already set, such as the one SystemPushResultCallback
        // sets for user-targeted pushes; all other pushes are tied to the current user.
        if (!"system".equals(pushMessageEntity.type)) {
            pushMessageEntity.vestUserId = UserIdUtils.getUserId();
        }
        // The push is handled and announced only when the save reports success.
        if (DatabaseUtils.instance.save(pushMessageEntity)) {
            ImMessageHandler.handleMessage(pushMessageEntity);
            EventBus.getInstance().post(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, pushMessageEntity);
        }
    }

}
