/*
 * Handles choices from the avatar source menu. Item 0 opens the camera through
 * PhotoUtils.takePhoto, and item 1 opens photo selection through PhotoUtils.choosePhoto.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PhotoUtils;

final class PersonCenterMenuItemHandler implements ItemClickCallback {
    final PersonCenterActivity activity;

    PersonCenterMenuItemHandler(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void onClickItem(View view, int i, Object obj) {
        // Any other item index falls through without any action.
        if (i == 0) {
            PhotoUtils.takePhoto(this.activity.context);
        } else if (1 == i) {
            PhotoUtils.choosePhoto(this.activity.context);
        }
    }
}
