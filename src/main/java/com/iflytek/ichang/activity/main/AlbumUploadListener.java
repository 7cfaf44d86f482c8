/*
 * Counts finished album photo uploads for the signed-in user. Of all the upload events, only
 * success does anything, and only for an ImageUploadTask whose groupId starts with "albumPic". In
 * that case the current user's photo count goes up by one and the user info is saved through
 * UserManager.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

final class AlbumUploadListener implements UploadListener {
    final HomeActivity activity;

    AlbumUploadListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUploadStart(String taskId) {
    }

    @Override
    public final void onUploadProgress(String taskId, int progress, long currentSize) {
    }

    @Override
    public final void onUploadSuccess(UploadTask task) {
        if (task != null && task instanceof ImageUploadTask) {
            final String groupId = ((ImageUploadTask) task).groupId;
            if (groupId != null && groupId.startsWith("albumPic")) {
                User user = UserManager.getMyUserInfo();
                if (user != null) {
                    // Adds one per matching upload, so a count of 4 becomes 5. enCodeCurUserInfo
                    // runs right after, so the stored user info holds the new count.
                    user.setPhotoCount(user.getPhotoCount() + 1);
                    UserManager.getInstance().enCodeCurUserInfo();
                }
            }
        }
    }

    @Override
    public final void onUploadPause(String taskId) {
    }

    @Override
    public final void onUploadError(String taskId) {
    }
}
