package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Dialog of {@link KTVRoomDetailActivity} saying the room is full (-509): closes the waiting dialog
 * still up; the user stays a visitor.
 */
final class ErrorUnknownListener implements DialogButtonListener {
    final KTVRoomDetailActivity activity;

    ErrorUnknownListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        activity.dismissDialog();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        activity.dismissDialog();
    }
}
