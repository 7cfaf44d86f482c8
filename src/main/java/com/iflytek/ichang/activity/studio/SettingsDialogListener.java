package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Open settings" dialog of {@link SongRecordActivity} when recording is not allowed: index 1 opens this
 * app's system settings page; either choice closes the recording screen.
 */
final class SettingsDialogListener implements DialogButtonListener {

    final SongRecordActivity activity;

    SettingsDialogListener(SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
        activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }
}
