package com.iflytek.ichang.views.dialog;

/**
 * Called when the user confirms leaving a {@link LoadingDialog} (its back key).
 */
public interface ConfirmListener {

    void onConfirm();
}
