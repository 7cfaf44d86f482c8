/*
 * Watches the lyrics file download. When the task reaches status 600, it posts message 1 to the
 * screen's LyricsClipHandler, which loads the downloaded file.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.download.service.DownloadStatusListener;
import com.iflytek.ichang.download.service.DownloadTask;

/**
 * 下载歌词文件结果通知监听
 */
class LyricsClipDownloadListener implements DownloadStatusListener {
	final LyricsClipActivity activity;
	
	LyricsClipDownloadListener(LyricsClipActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStatusChanged(DownloadTask task) {
		if (activity.isFinishing()) {
			return;
		}
		// Every other status is ignored, so only status 600 leads to the lyrics being loaded.
		if (task.status == 600) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
