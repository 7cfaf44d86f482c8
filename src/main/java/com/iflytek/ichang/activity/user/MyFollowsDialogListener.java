/*
 * Any button click in the dialog stores false under the preference key dpecial_list_tip;
 * cancelling does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * 对话框的事件监听
 */
final class MyFollowsDialogListener implements DialogButtonListener{

    final MyFollowsListActivity activity;

    MyFollowsDialogListener(MyFollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object tag) {
        // which and tag are ignored, so every button writes the same value.
        PreferenceUtils.getInstance().putBoolean("dpecial_list_tip", false);
    }
}
