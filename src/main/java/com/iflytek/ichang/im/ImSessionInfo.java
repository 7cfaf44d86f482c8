package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.ImMessageListener;
import com.iflytek.ichang.utils.JsonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One IM connection session: from its creation it takes the packets posted on the EventBus
 * under code 0 and writes them, as JSON, to the socket on its own sending thread (the order
 * they were posted in). A packet posted while the socket is down is dropped; unsent chat
 * messages stay marked unsent in the database and are sent again after the next sign-in.
 */
final class ImSessionInfo implements ImMessageListener {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    ImSessionInfo() {
        EventBus.getInstance().register(0, this);
    }

    @Override
    public void dataChange(int code, Object data) {
        if (data instanceof IMSessionEntity) {
            final String packet = JsonUtils.toJson(data);
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    ImManager.sendMessage(packet);
                }
            });
        }
    }
}
