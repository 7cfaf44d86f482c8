package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * Confirm of {@link KTVRoomPasswrodEditActivity}: the password must be 6 characters; it is then
 * sent with the room's role.
 */
final class ConfirmPasswordListener implements View.OnClickListener {
    final KTVRoomPasswrodEditActivity activity;

    ConfirmPasswordListener(KTVRoomPasswrodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String password = activity.passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            ToastUtils.showToast("请输入密码");
        } else if (password.length() != 6) {
            ToastUtils.showToast("请输入6位数字密码");
        } else {
            activity.updatePassword(activity.role, password);
        }
    }
}
