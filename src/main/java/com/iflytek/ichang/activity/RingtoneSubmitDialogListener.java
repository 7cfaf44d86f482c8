package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Submitted" notice of {@link RingtoneEditActivity}: closes the ringtone screens.
 */
final class RingtoneSubmitDialogListener implements DialogButtonListener {
    final RingtoneEditActivity activity;

    RingtoneSubmitDialogListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        ActivityStack.getInstance().finishActivity(RingtoneSettingActivity.class);
        activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        onButtonClicked(dialog, 0, tag);
    }
}
