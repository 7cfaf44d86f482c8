package com.iflytek.ichang.domain.controller;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * A two-button confirm dialog's answer: the first button confirms, the second or backing out
 * declines; arg is the object the dialog was shown for.
 */
public abstract class IConfirmDialogClick implements DialogButtonListener {

    public abstract void onClick(Object arg, boolean isOk);

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object tag) {
        onClick(tag, index == 0);
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
        onClick(tag, false);
    }
}
