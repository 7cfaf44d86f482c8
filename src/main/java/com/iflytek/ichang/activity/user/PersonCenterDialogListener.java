/*
 * Button listener for the person-center confirmation dialog. Cancelling does nothing. Only button
 * index 1 unfollows the user through PersonCenterActivity.unfollowUser.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class PersonCenterDialogListener implements DialogButtonListener {
    final PersonCenterActivity activity;

    PersonCenterDialogListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object obj) {
    }

    @Override
    public void onButtonClicked(Dialog dialog, int i, Object obj) {
        // Button indexes other than 1 fall through without any action.
        if (i == 1) {
            PersonCenterActivity.unfollowUser(this.activity);
        }
    }
}
