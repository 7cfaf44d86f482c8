package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Works created" notice of {@link KTVRoomDetailActivity}: once read, the room's dynamics are
 * reloaded so the new works shows.
 */
final class WorksDialogListener implements DialogButtonListener {
    final KTVRoomDetailActivity activity;

    WorksDialogListener(KTVRoomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (activity.loaded) {
            activity.refreshDynamic(false);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        onButtonClicked(dialog, 0, tag);
    }
}
