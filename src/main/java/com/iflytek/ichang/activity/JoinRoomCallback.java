package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to "join this room" of {@link KTVRoomDetailActivity}: the new member gets the member bar
 * and the room is reloaded for its new member count.
 */
final class JoinRoomCallback implements UiResultCallback {
    final KTVRoomDetailActivity activity;

    JoinRoomCallback(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            String role = response.result.getBodyValue("role");
            activity.role = StringUtils.isEmpty(role) ? KRoomMember.ROLE_FREE : role;
            activity.loggedInBar.setVisibility(View.VISIBLE);
            activity.joinBar.setVisibility(View.GONE);
            ToastUtils.showToast("加入成功");
            KTVRoomDetailActivity.refreshRoom(activity, activity.room.kRoomId);
        } else if (!activity.handleErrorCode(response.result.status)) {
            ToastUtils.showToast(StringUtils.isEmpty(response.result.message) ? "加入失败，请稍后重试" : response.result.message);
        }
    }
}
