/*
 * Receives upload callbacks for the avatar image and moves the follow-up work onto the activity's
 * handler by posting Runnables. Progress posts AvatarUploadFailureTask. Success posts
 * PosterSchemeTask with the returned string.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.upload.callback.UploadListener;

final class AvatarUploadListener implements UploadListener {
    final PersonCenterActivity activity;

    AvatarUploadListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void onUploadProgress(int i) {
        // When the activity has no handler, nothing is posted and the callback is dropped without
        // any effect.
        if (this.activity.handler != null) {
            this.activity.handler.post(new AvatarUploadFailureTask(this));
        }
    }

    @Override
    public final void onUploadSuccess(String str) {
        if (this.activity.handler != null) {
            this.activity.handler.post(new PosterSchemeTask(this, str));
        }
    }
}
