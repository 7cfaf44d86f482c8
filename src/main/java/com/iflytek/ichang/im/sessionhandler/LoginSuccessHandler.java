/*
 * Acts only on a successful login session. It stores the session, marks ImManager's state as
 * logged in with the parsed jid, and notifies its listeners. It then sends again each stored
 * message still at msgAddress 0 for the current user. Finally, it posts a "chat"/"offline" request
 * on EventBus channel 0 to fetch messages that arrived while the user was offline.
 */
package com.iflytek.ichang.im.sessionhandler;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.im.IMEntityImpl;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.OfflineMsgData;
import com.iflytek.ichang.im.ImLoginState;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.ImSessionListener;
import com.iflytek.ichang.im.ImSessionStore;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.im.receiver.ReceiverRegistry;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.UserIdUtils;

import java.util.List;

/**
 * 描述:用户登录成功后续处理
 */
public final class LoginSuccessHandler implements ImSessionListener {

    @Override
    public final void handleSession(IMSessionEntity sessionEntity) {
        if (sessionEntity.isSuccess()) {//登陆成功
            ImSessionStore.getInstance().store(sessionEntity);
            LogUtils.log("im登录成功!");
            ReceiverRegistry.getInstance();
            String jidStr = sessionEntity.body.get("jid");
            IMEntityImpl imEntity = IMEntityImpl.parse(jidStr);
            ImManager imManager = ImManager.getInstance();
            ImLoginState imLoginState = imManager.getState();
            // The state is updated before notifyListeners, so listeners see loggedIn and jid
            // already set.
            imLoginState.loggedIn = true;
            imLoginState.jid = imEntity;
            imManager.notifyListeners(imLoginState.loggedIn);

            //检查数据库是否有未发送的消息
            MessageSender messageSender = MessageSender.getInstance();
            // Pending messages are sent again only while an app user is logged in, and only those
            // whose vestUserId matches UserIdUtils.getUserId().
            if (com.iflytek.ichang.domain.controller.UserManager.getInstance().isLogin()) {
                List<MessageEntity> messageEntities = DatabaseUtils.instance.findAll(MessageEntity.class, "msgAddress=? and vestUserId=?", new String[]{"0", UserIdUtils.getUserId()});
                if (StringUtils.isNotEmpty(messageEntities)) {
                    for (MessageEntity messageEntity : messageEntities) {
                        // Each message goes out through dispatchMessage, which replaces its
                        // userInfo with the current user's info.
                        messageSender.dispatchMessage(messageEntity);
                    }
                }
            }

            //下载离线消息
            MessageSender.getInstance();
            User user = com.iflytek.ichang.domain.controller.UserManager.getInstance().getCurUser();
            if (user != null) {
                // The offline request carries the current user's id as an int.
                OfflineMsgData offlineMsgData = new OfflineMsgData(user.getId().intValue());
                IMSessionEntity offlineSessionEntity = new IMSessionEntity("chat", "offline", System.nanoTime(), offlineMsgData);
                EventBus.getInstance().post(0, offlineSessionEntity);
            }
        }
    }
}
