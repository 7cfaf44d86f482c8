package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Reply to creating a room in {@link KTVRoomCreateCompleteActivity}: the new room opens with its
 * creator as master and the creation screens close.
 */
final class CreateRoomResponseListener implements UiResultCallback {
    final KTVRoomCreateCompleteActivity activity;

    CreateRoomResponseListener(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            KRoom room = response.result.getBody(KRoom.class);
            ToastUtils.showToast("K歌房创建成功");
            KTVRoomMainActivity.sendRefreshMyRoom();
            if (room != null) {
                KTVRoomDetailActivity.launch(room, KRoomMember.ROLE_FREE);
            }
            activity.finishCreateFlow();
        } else {
            ToastUtils.showToast(StringUtils.isEmpty(response.result.message) ? "创建失败，请稍后重试" : response.result.message);
        }
    }
}
