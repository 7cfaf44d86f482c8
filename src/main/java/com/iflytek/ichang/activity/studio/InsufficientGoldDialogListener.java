/*
 * Handles the low-balance dialog opened by GiftResponseListener: the second button, index 1
 * ("继续挑战", continue challenging), goes to SingForGoldActivity through startClearTop, while the
 * first button ("关闭", close) and a cancel do nothing here.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class InsufficientGoldDialogListener implements DialogButtonListener {
    final GiftResponseListener parent;

    InsufficientGoldDialogListener(GiftResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int position, Object tag) {
        if (position == 1) {
            SingForGoldActivity.startClearTop(this.parent.activity);
        }
    }
}
