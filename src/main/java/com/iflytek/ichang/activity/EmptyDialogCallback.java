/*
 * Dialog callback that does nothing on a button click or on cancel, so the dialog just closes.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * Empty callback.
 */
final class EmptyDialogCallback implements DialogButtonListener {
    final ShowErrorDialogRunnable parent;
    EmptyDialogCallback(ShowErrorDialogRunnable showErrorDialogRunnable) {
        parent = showErrorDialogRunnable;
    }


    /**
     * The parent runnable is kept, but neither callback uses it.
     */
    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object object) {

    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object object) {

    }
}
