/*
 * Schedules message 101 on the activity handler one second ahead, then stores a new DownloadJob
 * for the lyrics in activity.downloadJob and starts it with the activity's lrcDownloadListener.
 * Message 101 is delivered only if nothing removes it within that second.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.downloads.DownloadJob;
import com.iflytek.ichang.downloads.DownloadManager;

final class LrcLoadRunnable implements Runnable {

	final Lyrics lycric;
	final SelectChorusLrcActivity activity;
	
	LrcLoadRunnable(SelectChorusLrcActivity activity, Lyrics lycric) {
		this.activity = activity;
		this.lycric = lycric;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessageDelayed(101, 1000);
		activity.downloadJob = new DownloadJob(lycric);
		DownloadManager.getInstance().start(activity.downloadJob, activity.lrcDownloadListener);
	}

}
