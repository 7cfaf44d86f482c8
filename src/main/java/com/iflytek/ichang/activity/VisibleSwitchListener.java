package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.Switch;

/**
 * "Visible" switch of {@link KTVRoomRoleEditActivity}: off makes the room private (password asked,
 * lock section hidden); on makes it public, or protected when singing is locked.
 */
final class VisibleSwitchListener implements Switch.OnCheckedChangeListener {
    final KTVRoomRoleEditActivity activity;

    VisibleSwitchListener(KTVRoomRoleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(Switch node, boolean checked) {
        activity.isPrivate = !checked;
        if (checked) {
            activity.roomRole = activity.isProtected ? "protected_role" : "public_role";
            activity.lockContainer.setVisibility(View.VISIBLE);
            activity.passwordContainer.setVisibility(activity.isProtected ? View.VISIBLE : View.GONE);
        } else {
            activity.roomRole = "private_role";
            activity.lockContainer.setVisibility(View.GONE);
            activity.passwordContainer.setVisibility(View.VISIBLE);
        }
    }
}
