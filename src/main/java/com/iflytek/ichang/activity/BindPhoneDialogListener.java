package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.activity.setting.BindAccountActivity;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Bind your phone first" dialog of {@link ActDetailActivity}: the second button opens the phone
 * binding screen.
 */
final class BindPhoneDialogListener implements DialogButtonListener {
    final ActDetailActivity activity;

    BindPhoneDialogListener(ActDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            BindAccountActivity.start(activity);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }
}
