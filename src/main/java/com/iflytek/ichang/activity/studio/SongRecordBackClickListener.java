/*
 * Handles back on the song recording screen, logging L002. Challenge mode shows the challenge tip
 * and any other mode shows the back_tip confirmation; it never finishes the activity directly.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * SongRecordActivity的返回点击监听器
 */
final class SongRecordBackClickListener implements View.OnClickListener {
    private final SongRecordActivity activity;

    SongRecordBackClickListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("L002");
        if (this.activity.challengeMode) {
            this.activity.showChallengeTip(this.activity.getApplicationContext());
        } else {
            this.activity.showChoiceDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
        }
    }
}
