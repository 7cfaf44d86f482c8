/*
 * Receives recorder callbacks and drives the recording screen from them. onProgress records the
 * position, throttles UI updates, and updates the elapsed text and the progress bar either
 * directly or through RecordProgressRunnable, sending scoreHandler message 4 at the end. onStopped
 * queues message 4 after 1000 ms and onFinished removes it. onFinished also stops the lyrics,
 * denoises recorder.wav and hands off to the activity.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.ichang.recording.RecordCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ichang.audio.WavDenoiser;

/**
 * 录制状态监听器
 */
final class RecorderStateListener implements RecordCallback {
    final SongRecordActivity activity;
    /**
     * Wall-clock time of the last UI update, used by onProgress for throttling; 0 means there has
     * been none yet.
     */
    private long lastUpdateMillis;

    RecorderStateListener(final SongRecordActivity activity) {
        this.activity = activity;
        this.lastUpdateMillis = 0L;
    }

    /**
     * 数据接收函数
     *
     * @param pts pts
     */
    @Override
    public final void onProgress(long pts) {
        // currentTime keeps the absolute position; only the local pts is shifted to be relative to
        // the clip start.
        this.activity.currentTime = pts;
        boolean isRecorderStarted = (this.activity.recordController != null && this.activity.recordController.getAudioRecorder() != null);
        if (this.activity.startRecordTime != -1) {
            pts -= this.activity.startRecordTime;
        }
        // Updates within 300 ms of the last one are dropped unless pts has reached totalDuration,
        // so the final update always passes. Example: a last update at 1000 and a call at 1200
        // with pts below the total is skipped.
        if (System.currentTimeMillis() - lastUpdateMillis < 300L && pts < this.activity.totalDuration) {
            // 限制显示时间更新
            return;
        }
        // The tag is computed once, while it is still empty and the total is known. It is the clip
        // length when both ends are set, and totalDuration otherwise.
        if (TextUtils.isEmpty(this.activity.currentTag) && this.activity.totalDuration > 0L) {
            if (this.activity.startRecordTime != -1 && this.activity.endRecordTime != -1) {
                this.activity.currentTag = StringUtils.formatTime(this.activity.endRecordTime - this.activity.startRecordTime);
            } else {
                this.activity.currentTag = StringUtils.formatTime(this.activity.totalDuration);
            }
        }
        this.activity.scoreHandler.sendEmptyMessage(1);
        lastUpdateMillis = System.currentTimeMillis();
        // Views are touched only on the main thread; calls from other threads post a
        // RecordProgressRunnable carrying the same relative pts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 更新倒计时
            this.activity.scoreLeftText.setText("录制" + StringUtils.formatTime(pts));
            this.activity.scoreRightText.setText(this.activity.currentTag);
            // 更新进度条
            if (this.activity.startRecordTime != -1 && this.activity.endRecordTime != -1 && this.activity.endRecordTime - this.activity.startRecordTime != 0) {
                // Scaled over 500 here: a clip from 10 000 to 50 000 with a current time of 30 000
                // gives 500*20 000/40 000 = 250.
                int progress = (int) (500L * (this.activity.currentTime - this.activity.startRecordTime) / (this.activity.endRecordTime - this.activity.startRecordTime));
                this.activity.progressBar.setProgress(progress);
            } else if (this.activity.totalDuration != 0) {
                int progress = (int) (500L * this.activity.currentTime / this.activity.totalDuration);
                this.activity.progressBar.setProgress(progress);
            }
            if (isRecorderStarted) {
                this.activity.scoreRightText.setText(this.activity.currentTag);
            }
        } else {
            // 非主线程时投递到UI线程更新
            this.activity.scoreLeftText.post(new RecordProgressRunnable(this, pts, isRecorderStarted));
        }
        if (pts >= this.activity.totalDuration) {
            this.activity.scoreHandler.sendEmptyMessage(4);
        }
    }


    @Override
    public final void onPrepared() {
        this.activity.attachRecorderListener(this);
    }

    @Override
    public final void onRecordingDone() {
        if (this.activity.recordController.getAudioRecorder() != null) {
            this.activity.lyricsDisplayer.start();
        }
        // The checker is scheduled only when a record segment with a file path exists, the
        // activity is not finishing, the skip tip is hidden and no clip start is set.
        if (StringUtils.isNotEmpty(this.activity.recordController.getRecordSegment() == null ? null : this.activity.recordController.getRecordSegment().getFilePath())
                && !this.activity.finishing && this.activity.skipTipLayout.getVisibility() == View.GONE && this.activity.startRecordTime == -1) {
            this.activity.skipTipLayout.postDelayed(new PlaybackProgressChecker(this), 300L);
        }
    }


    @Override
    public final void onError(int code, String info) {
        LogUtils.log("录音异常:" + info);
        this.activity.runOnUiThread(new SongResultHandler(this, code));
    }

    @Override
    public final void onFinished() {
        this.activity.lyricsDisplayer.stop();
        if (this.activity.cropSing) {
            this.activity.onCropSingFinished();
        }
        // recorder.wav in the record temp directory is denoised before the activity is told that
        // the recording has finished.
        new WavDenoiser().denoiseFile(CachePaths.recordTempDir + "recorder.wav");
        this.activity.scoreHandler.removeMessages(4);
        this.activity.dismissDialog();
        this.activity.onRecordingFinished();
    }

    @Override
    public final void onStopped() {
        this.activity.scoreHandler.sendEmptyMessageDelayed(4, 1000);
    }

    @Override
    public final void onCountdown(int time) {
        // Only countdown values of 4500 and above update the text. With a clip start above 0, the
        // elapsed time is the lyrics view's time minus that start; otherwise it shows 0.
        if (time >= 4500) {
            // 更新倒计时
            if (this.activity.startRecordTime > 0 && this.activity.lyricsDisplayer != null) {
                this.activity.scoreLeftText.setText("录制" + StringUtils.formatTime(this.activity.lyricsDisplayer.getLyricsView().getCurrentTime() - this.activity.startRecordTime));
            } else {
                this.activity.scoreLeftText.setText("录制" + StringUtils.formatTime(0L));
            }
            this.activity.scoreRightText.setText(this.activity.currentTag);
        }
    }
}
