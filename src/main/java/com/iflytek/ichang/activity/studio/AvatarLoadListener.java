/*
 * Image-loader callback used after a gift succeeds. When the target's avatar finishes loading, or
 * fails to, it hides the retry, give-coin and sing-again buttons of the ChallengeResultActivity it
 * reaches through its GiftResponseListener. It also shows the chat button and sets the result
 * message. Start and cancel events do nothing, so a cancelled load leaves the buttons as they
 * were.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.utils.ToastUtils;

final class AvatarLoadListener implements ImageLoadingListener {
    final GiftResponseListener parent;

    AvatarLoadListener(GiftResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure ends in the same button layout and message as success, so the result screen does
        // not depend on the avatar; the only difference is the extra ToastUtils.a call.
        this.parent.activity.retryButton.setVisibility(View.GONE);
        this.parent.activity.giveCoinButton.setVisibility(View.GONE);
        this.parent.activity.singAgainButton.setVisibility(View.GONE);
        this.parent.activity.chatButton.setVisibility(View.VISIBLE);
        this.parent.activity.resultMessage.setText("太棒了，你们太有缘分，好好把握机会哦~");
        ToastUtils.a("头像加载失败");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.parent.activity.retryButton.setVisibility(View.GONE);
        this.parent.activity.giveCoinButton.setVisibility(View.GONE);
        this.parent.activity.singAgainButton.setVisibility(View.GONE);
        this.parent.activity.chatButton.setVisibility(View.VISIBLE);
        this.parent.activity.resultMessage.setText("太棒了，你们太有缘分，好好把握机会哦~");
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
