/*
 * Relays each download lifecycle callback to the video recording activity. Start, progress,
 * finish, stop, wait, cancel, delete and error all hand the task to the same activity routine,
 * while success goes to a separate routine. Success and error also report the song, an outcome
 * word and the activity's download type when a song is loaded. Adding a task does nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadListener;

/**
 * 根据歌曲下载状态刷新界面状态
 */

final class RecordDownloadListener implements DownloadListener {
	final MvRecordActivity activity;

	RecordDownloadListener(MvRecordActivity a){
		this.activity = a;
	}
	
	public void onAdd(DownloadTask task) {
	}

	public void onStart(Object task) {
		// The generic callbacks receive Object, and this cast throws ClassCastException if the
		// object is not a DownloadTask.
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2200(activity, downloadTask);
	}

	public void onProgressUpdate(Object task, Object[] progress) {
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2200(activity, downloadTask);
	}

	public void onFinish(Object task) {
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2200(activity, downloadTask);
	}

	public void onStop(DownloadTask task) {
		MvRecordActivity.access$2200(activity, task);
	}

	public void onWaited(Object task) {
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2200(activity, downloadTask);

	}

	public void onCancelled(Object task) {
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2200(activity, downloadTask);
	}

	public void onDelete(DownloadTask task) {
		MvRecordActivity.access$2200(activity, task);
	}

	public void onSuccess(Object task) {
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2600(activity, downloadTask);
		// A null song skips only the report; the task has already been handed to the activity.
		if (activity.song != null) {
			MvRecordActivity.access$2100(activity,
					this.activity.song, "success",
					activity.downloadType);
		}
	}

	public void onError(Object task, int errorCode) {
		DownloadTask downloadTask = (DownloadTask) task;
		MvRecordActivity.access$2200(this.activity, downloadTask);

		if (activity.song != null) {
			MvRecordActivity.access$2100(
					activity, activity.song, "fail",
					activity.downloadType);
		}
	}

}
