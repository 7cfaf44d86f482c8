package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.setting.MiguAccountUpdateActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.views.dialog.DialogButtonListener;
import com.iflytek.ichang.views.dialog.DialogUtils;

/** Asks the signed-in user to upgrade their account to a Migu passport when it is not yet upgraded. */
public final class MiguAccountUpdateController {

    private static Dialog dialog;
    private static boolean asked;

    private MiguAccountUpdateController() {
    }

    /**
     * Shows the upgrade prompt over the top activity. Unforced checks ask once per run; a forced
     * check (the server refused a request for want of the upgrade) asks again.
     */
    public static void checkAccountUpdate(boolean force) {
        final User user = UserManager.getInstance().isLogin() ? UserManager.getInstance().getCurUser() : null;
        final Activity top = ActivityStack.getInstance().peekTop();
        if (user == null || user.isUpgradedAccount() || top == null || dialog != null || (asked && !force)) {
            return;
        }
        asked = true;
        dialog = DialogUtils.showDialog("账号升级", "你的账号需要升级为咪咕通行证后才能继续使用，现在升级吗？",
                new String[] { "稍后再说", "立即升级" }, new DialogButtonListener() {
                    @Override
                    public void onButtonClicked(Dialog d, int index, Object tag) {
                        dialog = null;
                        if (index == 1) {
                            MiguAccountUpdateActivity.start(top, user.getPhone(), user.getEmail());
                        }
                    }

                    @Override
                    public void onCancelDialog(Dialog d, Object tag) {
                        dialog = null;
                    }
                }, true, false, null);
    }
}
