package com.iflytek.ichang.activity.studio;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

/**
 * The user met after a won challenge in {@link ChallengeResultActivity}: keeps their id, name, avatar and
 * song, and shows the avatar (also blurred behind the result).
 */
final class TargetUserListener implements UiResultCallback {

    final ChallengeResultActivity activity;

    TargetUserListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response == null || response.d == null || !response.d.isSuccess()) {
            return;
        }
        activity.targetUserId = response.d.getBodyInt("uid", 0);
        activity.targetNickname = response.d.getBodyValue("nickname");
        activity.targetAvatar = response.d.getBodyValue("poster");
        activity.audioUrl = response.d.getBodyValue("audioUrl");
        activity.resultMessage.setText("你遇到了" + activity.targetNickname + "，听听TA的歌声，喜欢就打赏一点金币吧");
        ImageLoader.getInstance().displayImage(activity.targetAvatar, activity.resultHead);
        ImageLoader.getInstance().loadImage(activity.targetAvatar, activity.getBlurLoader());
    }
}
