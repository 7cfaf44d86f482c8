package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.SendCallback;

/**
 * Count picked in the flower dialog of {@link WorksDetailsActivity}: sends that many flowers from
 * the logged-in user to the works.
 */
final class FlowerDialogCallback implements SendCallback {
    final WorksDetailsActivity activity;

    FlowerDialogCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void callSend(long count) {
        if (count <= 0 || !UserManager.getInstance().isLogin()) {
            return;
        }
        activity.sendFlowers(UserManager.getInstance().getCurUser().getId(), count);
    }
}
