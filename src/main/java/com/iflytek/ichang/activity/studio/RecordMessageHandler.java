/*
 * Handles download messages for the video recording activity on the given looper. Message 10001
 * shows a processing dialog. Message 1 carries a download key, looks up its task and updates
 * progress and state. Message 2 marks the download done at 100 percent, notifies the activity and
 * prepares the download again.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.downloads.DownloadController;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;

// 下载状态消息处理

final class RecordMessageHandler extends Handler {
	final MvRecordActivity activity;

	public RecordMessageHandler(MvRecordActivity act, Looper looper) {
		super(looper);
		this.activity = act;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001: {
			activity.showLoadingDialog("处理中...", false, null);
			break;
		}

		case 1: {
			String key = (String)msg.obj;
			if (!StringUtils.isEmpty(key)) {
				DownloadTask task = DownloadController.getInstance()
						.getDownloadByKey(key);
				if (task == null) {
					// No task exists for this key yet, so the activity prepares one.
					activity.prepareDownload();
				} else {
					// The value is capped at 99 until message 2 arrives; for example, 5,000,000 of
					// 5,000,000 bytes gives 100, shown as 99, and a zero total gives 0.
					int percentage = task.totalSize > 0 ? (int) (100L * task.downloadedSize / task.totalSize) : 0;
					if (percentage > 99) {
						percentage = 99;
					}
					MvRecordActivity.access$2000(activity, percentage);
					
					int status = task.status;
					if (DownloadStatus.isStopped(status)) {
						// A stopped task with status 600 takes its own path, other stopped tasks
						// pass true, and tasks that are neither stopped nor downloading pass
						// false.
						if (600 == status) {
							Analytics.onEvent("QJTJ001");
							MvRecordActivity.access$3700(activity);
						}else{
							MvRecordActivity.access$2300(activity, true);
						}
					} else if (!DownloadStatus.isDownloading(status)) {
						MvRecordActivity.access$2300(activity, false);
					}
				}
			}
			break;
		}
		case 2: {// 下载完成
			MvRecordActivity.access$2000(activity, 100);
			activity.onSongDownloaded();
			activity.prepareDownload();
			Analytics.onEvent("QJTJ001");
			break;
		}
		}

	}
}
