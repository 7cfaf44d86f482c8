/*
 * Listener given to the follow-limit dialog. Both callbacks do nothing, so closing that dialog
 * leaves limitDialog untouched.
 */
package com.iflytek.ichang.http;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class NoOpDialogListener implements DialogButtonListener {
    final HttpRequestHandler owner;

    NoOpDialogListener(HttpRequestHandler paramHttpRequestHandler) {
        owner = paramHttpRequestHandler;
    }

    @Override
    public final void onButtonClicked(Dialog paramDialog, int paramInt, Object paramObject) {
    }

    @Override
    public final void onCancelDialog(Dialog paramDialog, Object paramObject) {
    }
}
