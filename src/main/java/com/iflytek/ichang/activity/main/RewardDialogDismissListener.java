/*
 * When the sign-in dialog closes, passes dialog.hasSigned() to setLoadingAnimation. The call goes
 * to the activity held by the callback, which need not be the HomeActivity the dialog was shown
 * on.
 */
package com.iflytek.ichang.activity.main;

import android.content.DialogInterface;

import com.iflytek.ichang.activity.SignDialog;

final class RewardDialogDismissListener implements DialogInterface.OnDismissListener {
    final SignInResultCallback outer;
    final SignDialog           dialog;

    RewardDialogDismissListener(SignInResultCallback outer, SignDialog dialog) {
        this.outer = outer;

        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        outer.activity.setLoadingAnimation(dialog.hasSigned());
    }
}
