/*
 * Handles the reply to the "systemPush" request for one push. On a successful reply, the first
 * PushSystemInfo is saved, and the push is forwarded with pullDetails set to 1. Status -601 drops
 * the push. Any other outcome forwards the push without details.
 */
package com.iflytek.ichang.im.push;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.UserIdUtils;

import java.util.List;

/**
 * 描述:系统推送消息请求回调
 */
final class SystemPushResultCallback implements ResultListener {
    final PushCallback owner;
    final PushMessageEntity entity;

    SystemPushResultCallback(PushCallback pushCallback, PushMessageEntity pushEntity) {
        owner = pushCallback;
        entity = pushEntity;
    }

    @Override
    public final void result(VolleyError volleyError, final ApiResponse apiResponse) {
        boolean isDelete = false;
        if (apiResponse.body.isSuccess()) {
            List<PushSystemInfo> systemInfos = apiResponse.body.getListBody(PushSystemInfo.class);
            if (StringUtils.isNotEmpty(systemInfos)) {
                final PushSystemInfo systemInfo = systemInfos.get(0);
                if (systemInfo != null && systemInfo.uuid != null) {
                    // When the info targets a logged-in user and nobody is logged in, both the
                    // info and the push are dropped.
                    if (systemInfo.toUser && !UserManager.getInstance().isLogin()) {
                        //消息是给登陆用户的，但是用户没有登陆，直接返回
                        return;
                    }
                    if (systemInfo.toUser) {
                        // User-targeted info and its push are tagged with the current user id;
                        // receivePushMessage keeps this vestUserId because the type is "system".
                        systemInfo.uid = UserIdUtils.getUserId();
                    }
                    if (DatabaseUtils.instance.save(systemInfo)) {
                        entity.pullDetails = 1;
                        if (systemInfo.toUser) {
                            entity.vestUserId = systemInfo.uid;
                        }
                        MessageSender.getInstance().receivePushMessage(entity);
                        return;
                    }
                }
            }
        } else if (apiResponse.body.status == -601) {
            isDelete = true;
        }
        // Reached on a failed status other than -601, an empty list, a null info or uuid, or a
        // failed save; the push is then forwarded without pullDetails.
        if (!isDelete) {
            MessageSender.getInstance().receivePushMessage(entity);
        }
    }
}
