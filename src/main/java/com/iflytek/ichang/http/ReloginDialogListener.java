/*
 * Button listener for the dialog PooledResultTask shows on status -105. Any button or a cancel
 * clears limitDialog, so a later result can show a dialog again. Only button index 1 also clears
 * the current user and starts login; any other index just closes.
 */
package com.iflytek.ichang.http;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ReloginDialogListener implements DialogButtonListener {
    final PooledResultTask owner;

    ReloginDialogListener(PooledResultTask paramPooledResultTask) {
        owner = paramPooledResultTask;
    }

    @Override
    public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
        HttpRequestHandler.limitDialog = null;
        switch (paramInt) {
            case 1:
                UserManager.getInstance().clearCurUser();
                UserManager.getInstance().login();
        }
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
        HttpRequestHandler.limitDialog = null;
    }
}
