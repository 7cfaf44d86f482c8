package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;

/**
 * Submit button of {@link RingtoneEditActivity}: asks for the chosen clip (start and length in ms
 * of the works) to be made the phone's ringtone.
 */
final class SubmitClickListener implements View.OnClickListener {
    final RingtoneEditActivity activity;

    SubmitClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.submitting || activity.worksInfo == null) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        User user = UserManager.getInstance().getCurUser();
        activity.submitting = true;
        activity.showMessageDialog("提交中...", true, null);
        ApiRequest request = new ApiRequest("setRing");
        request.putString("uid", user.getId());
        request.putString("token", user.getToken());
        request.putString("uuid", activity.worksInfo.uuid);
        request.putString("phone", StringUtils.isNotEmpty(activity.phone) ? activity.phone : user.getPhone());
        request.putInt("start", activity.getClipStart());
        request.putInt("duration", activity.clipLength);
        HttpRequestManager.sendRequest(activity, request, activity.createRequest());
    }
}
