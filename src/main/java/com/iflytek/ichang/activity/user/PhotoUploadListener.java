package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

/**
 * Follows the album's picture uploads: any change refreshes the pending count, a finished upload
 * also reloads the grid from page 1.
 */
final class PhotoUploadListener implements UploadListener {
    final MyPhotoActivity activity;

    PhotoUploadListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadSuccess(UploadTask task) {
        activity.reloadPhotos();
        activity.loadPhotos(true);
    }

    @Override
    public void onUploadUpdate(String uploadId) {
        activity.reloadPhotos();
    }
}
