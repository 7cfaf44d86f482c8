/*
 * Negative-button handler for the themed update dialog; it only closes the dialog and leaves
 * updateListener set.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class DismissListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
