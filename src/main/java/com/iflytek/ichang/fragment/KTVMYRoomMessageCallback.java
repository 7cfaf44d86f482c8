/*
 * Handles the response to the room new-message check. On success, and on a "no data" result, it
 * saves the update time and a has-new-message flag in preferences and shows or hides the badge on
 * the host. The host must be a KTVRoomMainActivity. Any other failure leaves the stored time, the
 * flag and the badge unchanged.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class KTVMYRoomMessageCallback implements UiResultCallback {
    final KTVMYRoomFragment fragment;

    KTVMYRoomMessageCallback(KTVMYRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void resultUI(VolleyError volleyError, ApiResponse data) {
        LogUtils.debug("kroomMessage", "response:" + data.data.body);
        if (data.data.isSuccess()) {
            this.fragment.getHostActivity();
            // The time is saved before count is read, so it is stored whether or not new messages
            // exist.
            PreferenceUtils.getInstance().put("last_update_kroom_new_message", ViewUtils.currentTime());
            int count = data.data.getBody("count", Integer.class).intValue();
            LogUtils.debug("kroomMessage", "count=" + count);
            // Only a positive count sets the flag and shows the badge. For example, count 3 stores
            // true and shows the badge, while count 0 or less stores false and hides it.
            if (count > 0) {
                this.fragment.getHostActivity();
                PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", true);
                ((KTVRoomMainActivity) this.fragment.getHostActivity()).showNewMessageBadge(true);
                return;
            }
            this.fragment.getHostActivity();
            PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", false);
            ((KTVRoomMainActivity) this.fragment.getHostActivity()).showNewMessageBadge(false);
        } else if (data.data.isNotData()) {
            // "No data" is treated like a zero count: the time is saved, and the flag and badge
            // are cleared.
            this.fragment.getHostActivity();
            PreferenceUtils.getInstance().put("last_update_kroom_new_message", ViewUtils.currentTime());
            this.fragment.getHostActivity();
            PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", false);
            ((KTVRoomMainActivity) this.fragment.getHostActivity()).showNewMessageBadge(false);
        }
    }
}
