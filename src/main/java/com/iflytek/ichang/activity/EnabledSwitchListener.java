package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.Switch;

/**
 * "Anyone may sing" switch of {@link KTVRoomRoleEditActivity}: off makes the room protected, which
 * needs a singing password.
 */
final class EnabledSwitchListener implements Switch.OnCheckedChangeListener {
    final KTVRoomRoleEditActivity activity;

    EnabledSwitchListener(KTVRoomRoleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(Switch node, boolean checked) {
        activity.isProtected = !checked;
        activity.passwordContainer.setVisibility(activity.isProtected || activity.isPrivate ? View.VISIBLE : View.GONE);
    }
}
