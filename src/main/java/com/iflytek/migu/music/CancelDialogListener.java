package com.iflytek.migu.music;

import android.content.DialogInterface;

/**
 * Cancel of the browser's "connect failed" dialog: only closes it.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeviceBrowserActivity owner;

    CancelDialogListener(DeviceBrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissDialog();
    }
}
