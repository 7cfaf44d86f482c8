package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Role change of {@link KTVRoomRoleEditActivity}: on success the new role (and its password) go
 * back to the caller and the screen closes.
 */
final class RoleUpdateCallback implements UiResultCallback {
    final KTVRoomRoleEditActivity activity;
    final String role;
    final String password;

    RoleUpdateCallback(KTVRoomRoleEditActivity activity, String role, String password) {
        this.activity = activity;
        this.role = role;
        this.password = password;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response.result.isSuccess()) {
            activity.roomRole = role;
            Intent data = new Intent();
            data.putExtra("kroomChanged", true);
            data.putExtra("kroomRole", role);
            data.putExtra("password", password);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (StringUtils.isNotEmpty(response.result.message)) {
            ToastUtils.show(response.result.message);
        } else {
            ToastUtils.show((int) R.string.net_is_disable);
        }
    }
}
