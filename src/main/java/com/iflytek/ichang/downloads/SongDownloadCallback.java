/*
 * Listener attached to a lyrics download that chains the song download after it. On success it
 * asks the controller to start the song, which goes straight to the wrapped listener if the song
 * file already has data. On finish with a status other than 600, it deletes the saved file and
 * forwards onError with that status. Every other event is ignored and not forwarded.
 */
package com.iflytek.ichang.downloads;

import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.FileUtils;

/**
 * 歌曲下载回调
 * <p>
 * 此过程只关注歌词是否成功下载，其他下载阶段不关心.
 */
final class SongDownloadCallback implements DownloadListener {

	public DownloadItem download;
	public DownloadListener callback;

	final DownloadController owner;
	
	public SongDownloadCallback(DownloadController owner, DownloadItem download, DownloadListener callback) {
		this.owner = owner;
		this.download = download;
		this.callback = callback;
	}

	@Override
	public final void onAdd(DownloadTask task) {
		// pass.
	}

	@Override
	public final void onFinish(Object data) {
		// 歌词回调完成时失败，清除歌词文件，并通知回调下载失败
		DownloadTask task = (DownloadTask) data;
		// 状态码不是600时视为失败
		if ((600 != task.status)) {
			// 清除下载的文件
			FileUtils.deleteFile(task.savePath);
			int errCode = task.status;
			// 通知回调错误
			if (callback != null) {
				// The size is reset to zero before forwarding, so the wrapped listener sees no
				// downloaded bytes for the failed task. Without a wrapped listener the file is
				// still deleted.
				task.downloadedSize = 0L;
				callback.onError(task, errCode);
			}
		}
	}

	@Override
	public final void onError(Object data, int errorCode) {
	}

	@Override
	public final void onProgressUpdate(Object data, Object[] progresses) {
		// pass.
	}

	@Override
	public final void onStart(Object data) {
		// pass.
	}

	@Override
	public final void onStop(DownloadTask task) {
		// pass.
	}

	@Override
	public final void onDelete(DownloadTask task) {
		// pass.
	}

	@Override
	public final void onSuccess(Object transformedLyricsFile) {
		// 下载歌词成功，下载对应的歌曲
		owner.startDownloadIfAbsent(download, callback);
	}

	@Override
	public final void onWaited(Object data) {
		// pass.
	}

	@Override
	public final void onCancelled(Object data) {
		// pass.
	}
}
