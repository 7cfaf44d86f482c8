package com.iflytek.ichang.im.message;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.InviteChorusInfo;
import com.iflytek.ichang.utils.JsonUtils;

/** Sends chorus invitations as chat messages (msgType 1, the invitation as JSON text). */
public final class ImChorusMessenger {
    private static final ImChorusMessenger instance = new ImChorusMessenger();

    private ImChorusMessenger() {
    }

    public static ImChorusMessenger getInstance() {
        return instance;
    }

    public void sendChorusInvite(ImUserInfo userInfo, InviteChorusInfo chorusInfo) {
        MessageSender.sendChatMessage(userInfo, 1, JsonUtils.toJson(chorusInfo));
    }
}
