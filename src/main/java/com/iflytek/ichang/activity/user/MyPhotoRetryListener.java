/*
 * On the retry action, reloads photos through loadPhotos with false, the same call
 * MyPhotoClickListener makes.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * 重试的按钮事件
 */
final class MyPhotoRetryListener implements ActionListener{

    final MyPhotoActivity activity;

    MyPhotoRetryListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadPhotos(false);
    }
}
