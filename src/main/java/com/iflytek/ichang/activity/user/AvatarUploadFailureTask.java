/*
 * Runs on the activity's handler when posted by AvatarUploadListener. It closes the progress
 * dialog and shows a fixed toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.ToastUtils;

final class AvatarUploadFailureTask implements Runnable {
    final AvatarUploadListener owner;

    AvatarUploadFailureTask(AvatarUploadListener avatarUploadListener) {
        this.owner = avatarUploadListener;
    }

    @Override
    public final void run() {
        owner.activity.dismissDialog();
        ToastUtils.show(2131230933);
    }
}
