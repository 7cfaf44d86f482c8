package com.iflytek.ichang.activity.gallary;

import android.app.Dialog;

/** The upload page's notice ("知道了") only closes. */
final class DialogButtonListener implements com.iflytek.ichang.views.dialog.DialogButtonListener {
    final ImageSendActivity activity;

    DialogButtonListener(ImageSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        dialog.dismiss();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        dialog.dismiss();
    }
}
