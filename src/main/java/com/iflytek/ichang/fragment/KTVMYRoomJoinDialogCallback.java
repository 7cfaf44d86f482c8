/*
 * Dialog button listener that reloads the my-room fragment through the item-click listener it was
 * built with, whichever button is pressed. Cancelling does nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class KTVMYRoomJoinDialogCallback implements DialogButtonListener {
    final KTVMYRoomItemClick itemClickListener;

    KTVMYRoomJoinDialogCallback(KTVMYRoomItemClick obj) {
        this.itemClickListener = obj;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object obj) {
        this.itemClickListener.fragment.loadData();
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object obj) {
    }
}
