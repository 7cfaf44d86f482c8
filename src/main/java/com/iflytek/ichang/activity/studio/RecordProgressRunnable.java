/*
 * RecorderStateListener.onProgress posts this to the UI thread when progress arrives off the main
 * thread. It writes the elapsed time, the total-time tag and the progress bar.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.StringUtils;

final class RecordProgressRunnable implements Runnable {
    private final RecorderStateListener owner;
    private final long pts;
    private final boolean isRecorderStarted;

    RecordProgressRunnable(final RecorderStateListener owner, final long pts, final boolean isRecorderStarted) {
        this.owner = owner;
        this.pts = pts;
        this.isRecorderStarted = isRecorderStarted;
    }

    @Override
    public final void run() {
        // 更新倒计时
        this.owner.activity.scoreLeftText.setText("录制" + StringUtils.formatTime(this.pts));
        this.owner.activity.scoreRightText.setText(this.owner.activity.currentTag);
        // 更新进度条
        if (this.owner.activity.startRecordTime != -1 && this.owner.activity.endRecordTime != -1 && this.owner.activity.endRecordTime - this.owner.activity.startRecordTime != 0) {
            // Progress is 100 times the fraction of the clip played: a clip from 20 000 to 80 000
            // with a current time of 50 000 gives 50. Without a clip it is the fraction of
            // totalDuration; with neither, the bar is left unchanged.
            int progress = (int) (100L * (this.owner.activity.currentTime - this.owner.activity.startRecordTime) / (this.owner.activity.endRecordTime - this.owner.activity.startRecordTime));
            this.owner.activity.progressBar.setProgress(progress);
        } else if (this.owner.activity.totalDuration != 0) {
            int progress = (int) (100L * this.owner.activity.currentTime / this.owner.activity.totalDuration);
            this.owner.activity.progressBar.setProgress(progress);
        }

        if (this.isRecorderStarted) {
            this.owner.activity.scoreRightText.setText(this.owner.activity.currentTag);
        }
    }
}
