package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * Confirm of {@link KTVRoomRoleEditActivity}: private wins over protected, neither is public. The
 * two locked roles need a 6-character password.
 */
final class ConfirmRoleListener implements View.OnClickListener {
    final KTVRoomRoleEditActivity activity;

    ConfirmRoleListener(KTVRoomRoleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String role = activity.isPrivate ? "private_role" : activity.isProtected ? "protected_role" : "public_role";
        if ("public_role".equals(role)) {
            activity.updateRole(role, "");
            return;
        }
        String password = activity.passwordInput.getText().toString().trim();
        if (password.length() != 6) {
            ToastUtils.showToast("请输入6位数字密码");
            return;
        }
        activity.updateRole(role, password);
    }
}
