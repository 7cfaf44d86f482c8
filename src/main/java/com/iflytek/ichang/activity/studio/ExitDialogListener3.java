/*
 * Handles a two-button dialog. The first button finishes the activity; the second clears
 * isReporting and opens the app settings through ViewUtils.openAppSettings.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ExitDialogListener3 implements DialogButtonListener {
    private final SongRecordActivity activity;

    ExitDialogListener3(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object buttonAction) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object buttonAction) {
        if (index == 0) {
            this.activity.finish();
        } else if (1 == index) {
            // isReporting is cleared before the user leaves for settings, so the activity is not
            // left marked as reporting.
            this.activity.isReporting = false;
            ViewUtils.openAppSettings(this.activity);
        }
    }
}
