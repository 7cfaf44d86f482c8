package com.iflytek.ichang.activity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.upload.task.UploadListener;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Upload of the avatar cropped on {@link ActDetailActivity}: stores the new poster on the logged-in
 * user and hands it to the page as a "navigate" callback of type 2 (state 1 done, 0 failed).
 */
final class AvatarUploadCallback implements UploadListener {
    final ActDetailActivity activity;

    AvatarUploadCallback(ActDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int resultCode) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        ToastUtils.showToast("头像上传失败，请稍后重试！");
        activity.actManager.dealWithJSCallback("navigate", 2, 0, "");
    }

    @Override
    public final void onResult(String json) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        JSONObject body = JsonUtils.parseObject(json);
        String poster = body == null ? null : body.getString("poster");
        if (poster == null || poster.length() == 0) {
            onError(-1);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().getCurUser().setPoster(poster);
        }
        activity.actManager.dealWithJSCallback("navigate", 2, 1, poster);
    }
}
