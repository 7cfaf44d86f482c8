/*
 * Listener for the message dialog that PooledResultTask shows on status -1098. Any button press or
 * a cancel clears limitDialog, so the next such result can show a dialog again.
 */
package com.iflytek.ichang.http;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ErrorDialogListener implements DialogButtonListener {
    final PooledResultTask owner;

    ErrorDialogListener(PooledResultTask paramPooledResultTask) {
        owner = paramPooledResultTask;
    }

    @Override
    public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
        HttpRequestHandler.limitDialog = null;
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
        HttpRequestHandler.limitDialog = null;
    }
}
