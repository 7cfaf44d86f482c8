/*
 * Button handler for a dialog shown by AppService.DataChangeReceiver. Button 0 calls
 * ViewUtils.cancelAction and button 1 calls ViewUtils.confirmAction with the application instance;
 * other button ids and cancelling the dialog do nothing.
 */
package com.iflytek.ichang.service;

import android.app.Dialog;

import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ReceiverDialogListener implements DialogButtonListener
{
    final AppService.DataChangeReceiver receiver;
    
    ReceiverDialogListener(AppService.DataChangeReceiver dataChangeReceiver) {
        receiver = dataChangeReceiver;
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object data) {
    }

    @Override
    public final void onButtonClicked(Dialog paramDialog, int buttonId, Object data) {
        if (buttonId == 0) {
            ViewUtils.cancelAction();
        } else if (buttonId == 1) {
            ViewUtils.confirmAction(IchangApplication.getInstance());
        }
    }
}
