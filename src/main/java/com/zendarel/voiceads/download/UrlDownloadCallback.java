/*
 * Confirm callback that starts the owner DownloadManager's ad download for the runnable's url.
 */
package com.zendarel.voiceads.download;

class UrlDownloadCallback
	implements UpdateCallback
{
	final UrlDownloadRunnable task;

	UrlDownloadCallback(UrlDownloadRunnable paramUrlDownloadRunnable)
	{
		task = paramUrlDownloadRunnable;
	}

	@Override
	public void onConfirm()
	{
		task.owner.startAdDownload(task.url);
	}
}
