package com.iflytek.migu.music;

import android.content.DialogInterface;

/**
 * Confirm of the browser's "connect failed" dialog: closes it and searches again from scratch.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final DeviceBrowserActivity owner;

    ConfirmDialogListener(DeviceBrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissDialog();
        owner.resetDevices();
    }
}
