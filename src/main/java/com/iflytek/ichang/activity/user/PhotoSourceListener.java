package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.PhotoUtils;

/**
 * Upload source menu of the album: 0 picks from the phone's album, 1 takes a photo with the camera.
 */
final class PhotoSourceListener implements ItemClickCallback {
    final MyPhotoActivity activity;

    PhotoSourceListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickItem(View view, int which, Object data) {
        if (which == 0) {
            PhotoUtils.pickFromAlbum(activity);
        } else if (which == 1) {
            PhotoUtils.takePhoto(activity.context);
        }
    }
}
