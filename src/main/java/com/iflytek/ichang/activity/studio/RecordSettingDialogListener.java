package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Go to settings" dialog shown when recording is not allowed: "设置" (index 1) opens this app's system
 * settings page, where the microphone permission is granted.
 */
final class RecordSettingDialogListener implements DialogButtonListener {

    final CappellaActivity activity;

    RecordSettingDialogListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 1) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }
}
