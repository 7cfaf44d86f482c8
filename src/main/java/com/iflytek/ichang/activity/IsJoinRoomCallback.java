package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;

/**
 * Membership check of {@link KTVRoomDetailActivity} after a visitor logged in: a member gets the
 * role the server gives and the bar with comment, sing and invite.
 */
final class IsJoinRoomCallback implements UiResultCallback {
    final KTVRoomDetailActivity activity;

    IsJoinRoomCallback(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (!response.result.isSuccess()) {
            activity.handleErrorCode(response.result.status);
            return;
        }
        String role = response.result.getBodyValue("role");
        if (StringUtils.isNotEmpty(role) && !"guest".equals(role)) {
            activity.role = role;
            activity.loggedInBar.setVisibility(View.VISIBLE);
            activity.joinBar.setVisibility(View.GONE);
        }
    }
}
