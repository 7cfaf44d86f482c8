/*
 * Reloads photos on click by calling the activity's loadPhotos with false, the same call
 * MyPhotoRetryListener makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * 重试按钮的监听
 */
final class MyPhotoClickListener implements View.OnClickListener {

    final MyPhotoActivity activity;

    MyPhotoClickListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPhotos(false);
    }
}
