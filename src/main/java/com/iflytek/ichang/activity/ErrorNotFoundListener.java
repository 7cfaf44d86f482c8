package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Dialog of {@link KTVRoomDetailActivity} saying the room no longer exists (406): back to a refreshed room list.
 */
final class ErrorNotFoundListener implements DialogButtonListener {
    final KTVRoomDetailActivity activity;

    ErrorNotFoundListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        KTVRoomDetailActivity.backToRoomList(activity);
        activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        onButtonClicked(dialog, -1, tag);
    }
}
