/*
 * Checks a finish-recording click and opens the finish_tip confirmation only when the take is long
 * enough. The checks run in order, and the first one that fails shows its toast.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ToastUtils;

final class FinishRecordClickListener implements View.OnClickListener {
    private final SongRecordActivity activity;

    FinishRecordClickListener(final SongRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置完成录制按钮监听事件
     */
    @Override
    public final void onClick(View v) {
        Analytics.onEvent("L001");
        // Challenge mode needs 60 000 ms. Otherwise a take is too short below 2000 ms, below 2000
        // ms past a set startRecordTime, or below 2000 of recorded length. Example: a start of 30
        // 000 and a current time of 31 500 give 1500, which is too short.
        if (this.activity.challengeMode && this.activity.currentTime < 60 * 1000) {
            ToastUtils.showTip("演唱60秒以上才可参与挑战哦~");
        } else if (this.activity.currentTime < 2000L
                || (this.activity.startRecordTime != -1 && (this.activity.currentTime - this.activity.startRecordTime) < 2000L)) {
            ToastUtils.show("录制有点短哦!");
        } else if (this.activity.recordController != null && this.activity.recordController.getRecordedLength() < 2000) {
            ToastUtils.show("录制有点短哦!");
        } else {
            this.activity.showChoiceDialog(null, "当前歌曲还没有结束，确认要完成录制吗？", new String[]{"取消", "确定"}, true,
                    "finish_tip");
        }
    }
}
