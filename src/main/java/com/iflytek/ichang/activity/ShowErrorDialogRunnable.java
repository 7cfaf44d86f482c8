/*
 * Runs on the register screen's handler after a poster upload fails. It dismisses the dialog, then
 * shows a dialog with one acknowledge button for error -509, or a toast for any other code.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * Shows the poster upload error.
 */
final class ShowErrorDialogRunnable implements Runnable {
    final UploadStatusListener listener;
    final int code;
    ShowErrorDialogRunnable(UploadStatusListener uploadStatusListener, int errCode) {
        listener = uploadStatusListener;
        code = errCode;
    }


    @Override
    public final void run() {
        listener.activity.dismissDialog();
        // Only -509 gets a dialog, using a string resource, and its button and cancel callbacks do
        // nothing.
        if (code == -509) {
            String content = listener.activity.getResources().getString(2131231060);
            DialogUtils.showChoiceDialog(null, content, new String[]{"知道了"}, new EmptyDialogCallback(this), false, true, null);
        } else {
            ToastUtils.showToast(2131230933);
        }
    }
}
