package com.iflytek.ichang.activity;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.upload.task.UploadListener;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Upload of the room poster picked on {@link KTVRoomCreateCompleteActivity}: keeps the uploaded
 * poster for the create request and shows it, blurred behind the form as well.
 */
final class AvatarUploadListener implements UploadListener {
    final KTVRoomCreateCompleteActivity activity;

    AvatarUploadListener(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int resultCode) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        ToastUtils.showToast("头像上传失败，请稍后重试！");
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
        String showPoster = body.getString("showPoster");
        activity.poster = poster;
        String url = showPoster == null || showPoster.length() == 0 ? poster : showPoster;
        ImageLoader.getInstance().displayImage(url, activity.avatarView, activity.displayOptions);
        ImageLoader.getInstance().displayImage(url, activity.backgroundView, activity.displayOptions, activity.getBlurListener());
    }
}
