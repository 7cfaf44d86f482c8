package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * New room message check of {@link KTVRoomMainActivity}: stores the check time and whether there
 * are new messages, and shows or hides the badge.
 */
final class NewMessageCallback implements UiResultCallback {
    final KTVRoomMainActivity activity;

    NewMessageCallback(KTVRoomMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        boolean hasNew;
        if (response.result.isSuccess()) {
            Integer count = response.result.getBody("count", Integer.class);
            hasNew = count != null && count > 0;
        } else if (response.result.isNotData()) {
            hasNew = false;
        } else {
            return;
        }
        PreferenceUtils.getInstance().putValue("last_update_kroom_new_message", ViewUtils.getCurrentTime());
        PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", hasNew);
        if (!activity.isFinishing()) {
            activity.showNewMessageBadge(hasNew);
        }
    }
}
