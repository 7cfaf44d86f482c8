/*
 * Click handler that only dismisses its dialog without calling any callback; the exchange dialog
 * uses it for cancel.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 取消点击
 *
 */
final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
