/*
 * Runnable that shows the soft keyboard for FindPasswordActivity's phone field through
 * HashUtils.showKeyboard. It skips the call when phoneEdit has not been set.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.HashUtils;

final class FindPasswordAuthCodeRunnable implements Runnable {
    final FindPasswordActivity activity;

    FindPasswordAuthCodeRunnable(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public final void run() {
        if (this.activity.phoneEdit != null) {
            HashUtils.showKeyboard(this.activity.context, this.activity.phoneEdit, true);
        }
    }
}
