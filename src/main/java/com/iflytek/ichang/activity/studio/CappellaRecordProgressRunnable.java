/*
 * Redraws the recording timer, status text and progress bar from the activity fields that
 * CappellaRecordProgressListener holds; the listener posts it when progress arrives off the main
 * thread.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.StringUtils;

/**
 * 录制进度更新线程
 *
 */
final class CappellaRecordProgressRunnable implements Runnable {
	
	final CappellaRecordProgressListener owner;
	
	CappellaRecordProgressRunnable(CappellaRecordProgressListener obj) {
		owner = obj;
	}

	@Override
	public final void run() {
        owner.activity.timerText.setText("录制" + StringUtils.formatTime(owner.activity.songTotalTime));
        owner.activity.statusText.setText(owner.activity.songTitle);
        // Uses the same 0 to 500 scale as the listener, so 150000 ms gives 250.
        int max = (int)owner.activity.songTotalTime * 500 / 300000;
        owner.activity.progressBar.setProgress(max);
	}
}
