package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Report sent" notice of {@link ReportListActivity}: closes the report screen.
 */
final class ReportListDialogListener implements DialogButtonListener {
    final ReportListActivity activity;

    ReportListDialogListener(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        activity.finish();
    }
}
