/*
 * Runnable that opens the soft keyboard for the phone field, if that field exists.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.HashUtils;

final class RegisterShowKeyboard implements Runnable {
    final RegisterActivity activity;

    RegisterShowKeyboard(RegisterActivity registeractivity1) {
        activity = registeractivity1;
    }

    @Override
    public final void run() {
        // A null phone field skips the call, so nothing happens.
        if (activity.phoneEdit != null) {
            HashUtils.showSoftInput(activity.context, activity.phoneEdit, true);
        }
    }
}
