/*
 * Confirm callback that starts the download service for the starter's activity and url, with a
 * fixed label string.
 */
package com.zendarel.voiceads.download;

import com.zendarel.voiceads.update.download.service.DownloadService;

class WifiAlertDownloadCallback
	implements ConfirmCallback
{
	final WifiAlertDownloadStarter task;

	WifiAlertDownloadCallback(WifiAlertDownloadStarter paramDownloadStarter2)
	{
		task = paramDownloadStarter2;
	}

	@Override
	public void onConfirm()
	{
		DownloadService.getInstance(task.activity).start("正在下载", task.url);
	}
}
