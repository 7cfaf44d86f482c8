/*
 * Decodes the two QR help images at the given sample size, keeps the bitmaps on the activity and
 * shows them in its top and bottom image views.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.R;

/**
 * 加载大图
 */
final class GoldAccountQrTask implements Runnable{

    final GoldAccountHelpActivity activity;
    final int sampleSize;

    GoldAccountQrTask(GoldAccountHelpActivity activity, int sampleSize) {
        this.activity = activity;
        this.sampleSize = sampleSize;
    }

    @Override
    public void run() {
        activity.topBitmap = GoldAccountHelpActivity.decodeScaledBitmap(activity, R.drawable.ic_gold_help_qr_top, sampleSize);
        activity.bottomBitmap = GoldAccountHelpActivity.decodeScaledBitmap(activity, R.drawable.ic_gold_help_qr_bottom, sampleSize);
        // The views are set only after both decodes finish, so the two images appear together.
        activity.topImage.setImageBitmap(activity.topBitmap);
        activity.bottomImage.setImageBitmap(activity.bottomBitmap);
    }
}
