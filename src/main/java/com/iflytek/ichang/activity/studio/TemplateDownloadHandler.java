/*
 * Reacts to download events for the template screen on the looper it is given. Message 1 refreshes
 * the list item whose template download key equals the message string. Message 2 polls the song
 * download, mirrors its percentage in the loading dialog, and then either marks the download done
 * and loads templates or closes the page. Message 3 makes the same choice from the size of the
 * downloaded file.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * 模板下载处理
 */
final class TemplateDownloadHandler extends Handler {

	final TemplateActivity activity;
	
	public TemplateDownloadHandler(TemplateActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:					// 刷新item的下载状态
			String key = (String) msg.obj;
			if (StringUtils.isNotEmpty(key)) {
				for (Template template: activity.templates) {
					if (key.equals(template.getDownloadKey())) {
						activity.adapter.updateItem(template);
						// Only the first template with a matching key is refreshed.
						break;
					}
				}
			}
			break;
		case 2:					// 查询歌曲下载
			Download download = DownloadManager.getInstance().getDownload(activity.works.getDownloadKey());
			// When the manager has no download for the key, this poll does nothing.
			if (download != null) {
				int currentStatus = download.getStatus();
				// The percentage is 0 when the total size is not above zero; for example, 512 of
				// 1024 bytes gives 50.
				int progress = download.getTotalbytes() > 0 ? (int)(download.getCurrentbytes() * 100 / download.getTotalbytes() ) : 0;
				// Capped at 99; a finished download leads to loading templates rather than to a
				// dialog showing 100.
				if (progress > 99) {
					progress = 99;
				}
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.setProgress(progress);
				}
				boolean isDownloadFinish = DownloadStatus.isFinished(download.getStatus());
				if (isDownloadFinish) {	// 下载结束
					// Only status 600 counts as success; any other finished status shows a toast
					// and closes the page.
					if (600 == currentStatus) {
						TemplateActivity.markDownloadDone(activity);
						activity.loadTemplates();
					} else {
						ToastUtils.show("下载歌曲失败");
						activity.closePage();
					}
				} else if (!DownloadStatus.isDownloading(currentStatus)) {
					ToastUtils.show("下载歌曲失败");
						activity.closePage();
				}
			}
			break;
		case 3:					//事件通知-下载完成
			// With no works or no file path, the event is ignored.
			if (activity.works!=null && StringUtils.isNotEmpty(activity.works.getDownloadFilePath())) {
				// A reported size of zero or less is handled as a failed download.
				if (FileUtils.getFileSize(activity.works.getDownloadFilePath()) > 0) {
					TemplateActivity.markDownloadDone(activity);
					activity.loadTemplates(); 
				} else {
					ToastUtils.show("下载歌曲失败");
					activity.closePage(); 
				}
			}
			break;
		default: break;
		}
	}
}
