/*
 * Handles IM sessions whose body has a JSON "message" field. A pushType of "levelUp" shows a
 * level-up dialog on the main thread through LevelUpRunnable. Any body that parses to a JSON
 * object is confirmed with sendConfirmMessage, unless the session's module is "offline".
 */
package com.iflytek.ichang.im.sessionhandler;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.PushLeveUpInfo;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.im.ImSessionListener;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.JsonUtils;

/**
 * 描述:升级信息处理
 */
public final class LevelUpHandler implements ImSessionListener {

    /**
     * Bound to the main looper because dialogs must be created and shown on the Android UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void handleSession(IMSessionEntity sessionEntity) {
        boolean isOffline = false;
        if (sessionEntity.body == null){
            return;
        }
        if ("offline".equals(sessionEntity.module)){
            isOffline = true;
        }

        String levelUp = sessionEntity.body.get("message");
        if (levelUp != null){
            JSONObject jsonObject = JSON.parseObject(levelUp);
            if (jsonObject != null){
                String pushType = jsonObject.getString("pushType");
                if ("levelUp".equals(pushType)) {
                    PushLeveUpInfo levelUpInfo = JsonUtils.parseObject(jsonObject.getString("message"), PushLeveUpInfo.class);
                    mainHandler.post(new LevelUpRunnable(this, levelUpInfo));
                }
                // The confirm is sent for every parsed body, whatever its pushType; offline
                // sessions are not confirmed.
                if (!isOffline){
                        MessageSender.getInstance().sendConfirmMessage(sessionEntity.id);
                }
            }
        }
    }
}
