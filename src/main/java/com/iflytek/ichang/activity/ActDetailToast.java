/*
 * Runnable that shows its stored message as a toast when run; it also keeps the activity that
 * created it.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtils;

final class ActDetailToast implements Runnable {
    final ActDetailActivity activity;
    final String message;

    ActDetailToast(ActDetailActivity actDetailActivity, String s1) {
        activity = actDetailActivity;
        message = s1;
    }

    @Override
    public final void run() {
        ToastUtils.show(message);
    }
}
