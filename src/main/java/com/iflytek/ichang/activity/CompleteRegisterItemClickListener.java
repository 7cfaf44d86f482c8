/*
 * Handles the two-item photo menu on the register screen by starting either the camera or photo
 * selection with the activity's context.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PhotoUtils;

/**
 * Listener for the photo menu items.
 */
final class CompleteRegisterItemClickListener implements ItemClickCallback {
    final CompleteRegisterActivity activity;
    CompleteRegisterItemClickListener(CompleteRegisterActivity completeRegisterActivity) {
        activity = completeRegisterActivity;
    }


    @Override
    public final void onClickItem(View view, int index, Object object) {
        // Index 0 takes a new photo and index 1 picks an existing one; any other index is ignored.
        if (index == 0) {
            PhotoUtils.takePhoto(activity.context);
        } else if (1 == index) {
            PhotoUtils.selectPhoto(activity.context);
        }
    }
}
