/*
 * Receives recorder callbacks for the a cappella recording screen and mirrors them onto the
 * activity's fields and views. onProgress stores the elapsed time and redraws at most once per 300
 * ms. On the main thread it redraws directly; on any other thread it posts a
 * CappellaRecordProgressRunnable. From 300000 ms onward it sends message 2 to the activity
 * handler. Errors reach RecordStatusRunnable on the UI thread, and onFinished denoises the
 * temporary WAV file before it sends message 4.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.ichang.audio.WavDenoiser;
import com.iflytek.ichang.recording.RecordCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.app.CachePaths;

/**
 * 录制歌曲监听
 *
 */
final class CappellaRecordProgressListener implements RecordCallback {  
	/**
	 * Starts at 0, so the first progress call always passes the 300 ms check and redraws.
	 */
	private long lastUpdateTime;
	
	final CappellaActivity activity;
	
    CappellaRecordProgressListener(CappellaActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public final void onProgress(long songTime/*ms*/) {
		activity.songTotalTime = songTime;	
		// 每300ms最多刷新一次界面，达到最长时长时立即刷新
		if ((System.currentTimeMillis() - lastUpdateTime >= 300)
				|| songTime >= 300000L) {
				lastUpdateTime = System.currentTimeMillis();
			if (TextUtils.isEmpty(activity.songTitle)) {
                // With no title set, the status line shows the 300000 ms limit formatted as a
                // time.
                activity.songTitle = StringUtils.formatTime(300000L);
			}

			// Views may only be changed on the main thread. Other threads post
			// CappellaRecordProgressRunnable, which does the same redraw.
			if (Looper.myLooper() == Looper.getMainLooper()) {
                activity.timerText.setText("录制" + StringUtils.formatTime(activity.songTotalTime));
                activity.statusText.setText(activity.songTitle);
                // Maps 0 to 300000 ms onto a 0 to 500 bar; for example, 60000 ms gives 60000 * 500
                // / 300000 = 100.
                int max = (int)activity.songTotalTime * 500 / 300000;
                activity.progressBar.setProgress(max);
			} else {
                activity.handler.post(new CappellaRecordProgressRunnable(this));
			}
		}
		// This check sits outside the throttle, so every call at or past the limit sends message
		// 2, not only the calls that redraw.
		if (songTime >= 300000L) {
            activity.handler.sendEmptyMessage(2);
        }
	}

	@Override
	public final void onPrepared() {
	
	}

	@Override
	public final void onError(int errorCode, String desc) {
		activity.runOnUiThread(new RecordStatusRunnable(this, errorCode));
	}

	@Override
	public final void onFinished() {
		// Denoising runs synchronously on the callback thread, so it completes before the queued
		// message 2 is removed and message 4 is sent.
		new WavDenoiser().denoiseFile(CachePaths.recordTempDir + "recorder.wav");
		
		activity.handler.removeMessages(2);
		activity.dismissDialog();		
		activity.handler.sendEmptyMessage(4);
	}

	@Override
	public final void onStopped() {
		if (!activity.isFinishing()) {
			// Schedules message 2 one second later, but not while the activity is finishing.
			activity.handler.sendEmptyMessageDelayed(2, 1000);
		}
	}

	@Override
	public final void onCountdown(int seconds) {
	}

	@Override
	public final void onRecordingDone() {
	
	}
}
