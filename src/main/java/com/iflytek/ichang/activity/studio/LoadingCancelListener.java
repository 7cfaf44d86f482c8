package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

/**
 * Cancelling {@link MvRecordActivity}'s "requesting the song" dialog leaves the screen: it cannot record
 * without the song.
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final MvRecordActivity activity;

    LoadingCancelListener(MvRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
