package com.iflytek.ichang.activity.user;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * 对话框的动作执行
 */
final class MyPhotoDialogListener implements DialogButtonListener{

    final MyPhotoActivity activity;

    MyPhotoDialogListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object tag) {
        // Only button index 1 ("确认") deletes the selected photos. Other buttons and cancelling do nothing.
        if (which == 1) {
            MyPhotoActivity.deleteSelectedPhotos(activity);
        }
    }

}
