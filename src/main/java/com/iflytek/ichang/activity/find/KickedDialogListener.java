package com.iflytek.ichang.activity.find;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/** The session was ended elsewhere: the list closes and the user is asked to log in again. */
final class KickedDialogListener implements DialogButtonListener {
    final FriendsListActivity activity;

    KickedDialogListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        dialog.dismiss();
        UserManager.getInstance().login();
        activity.finish();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
        activity.finish();
    }
}
