package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Works uploaded" notice of {@link ActDetailActivity}: the second button ("my sign-ups") switches
 * the page to its join tab for the signed-in user.
 */
final class WorkSignupDialogListener implements DialogButtonListener {
    final ActDetailActivity activity;

    WorkSignupDialogListener(ActDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index != 1 || activity.activityInfo == null || !UserManager.getInstance().isLogin()) {
            return;
        }
        User user = UserManager.getInstance().getCurUser();
        activity.loadUrl(String.format("javascript:flushJoinTab(\"%s\",\"%d\")", activity.activityInfo.uuid, user.getId()));
        activity.loadUrl(String.format("javascript:flushJoinTab1(\"%s\",\"%d\",\"%s\")", activity.activityInfo.uuid, user.getId(), user.getToken()));
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }
}
