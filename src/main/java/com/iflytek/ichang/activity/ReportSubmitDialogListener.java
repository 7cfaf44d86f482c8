package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "Report sent" notice of {@link ReportSubmitActivity}: closes it with RESULT_OK, which closes the
 * reason list behind it too.
 */
final class ReportSubmitDialogListener implements DialogButtonListener {
    final ReportSubmitActivity activity;

    ReportSubmitDialogListener(ReportSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        onButtonClicked(dialog, 0, tag);
    }
}
