/*
 * Reacts to the lyric download started by LrcLoadRunnable. The error, finish and success callbacks
 * each first remove message 101, which LrcLoadRunnable schedules one second after the start, so
 * that delayed message is cancelled once the download ends. An error reports load failure -3 and
 * success dismisses the dialog and parses the lyrics. Finish hands the task to
 * DownloadManager.finishTask with a flag that is false only when task.status is 600.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;

final class LrcDownloadCallback implements DownloadListener {

	final SelectChorusLrcActivity activity;
	
	LrcDownloadCallback(SelectChorusLrcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdd(DownloadTask task) {
	}

	@Override
	public void onCancelled(Object object) {
	}

	@Override
	public void onDelete(DownloadTask task) {
	}

	@Override
	public void onError(Object object, int errorCode) {
		activity.handler.removeMessages(101);
		activity.onLoadFailed(-3);
	}

	@Override
	public void onFinish(Object object) {
		DownloadTask task = (DownloadTask) object;
		activity.handler.removeMessages(101);
		if (600 == task.status) {
			DownloadManager.getInstance().finishTask(task, false);
		} else {
			DownloadManager.getInstance().finishTask(task, true);
		}
	}

	@Override
	public void onProgressUpdate(Object object, Object[] progress) {
	}

	@Override
	public void onStart(Object obj) {
	}

	@Override
	public void onStop(DownloadTask downloadTask) {
	}

	@Override
	public void onSuccess(Object object) {
		activity.handler.removeMessages(101);
		activity.dismissDialog();
		activity.parseLyrics();
	}

	@Override
	public void onWaited(Object object) {
		
	}

}
