/*
 * Confirm callback that starts the download service for the starter's activity and url, with a
 * fixed label string.
 */
package com.zendarel.voiceads.download;

import com.zendarel.voiceads.update.download.service.DownloadService;

class DownloadStartCallback
	implements UpdateCallback
{
	final DownloadStarter task;

	DownloadStartCallback(DownloadStarter paramDownloadStarter)
	{
		task = paramDownloadStarter;
	}

	@Override
	public void onConfirm()
	{
		DownloadService.getInstance(task.activity).start("正在下载", task.url);
	}
}
