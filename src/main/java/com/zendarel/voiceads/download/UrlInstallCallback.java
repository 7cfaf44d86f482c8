/*
 * Confirm callback that starts the owner DownloadManager's ad download for the stored url.
 */
package com.zendarel.voiceads.download;

class UrlInstallCallback
	implements ConfirmCallback
{
	final UrlInstallRunnable task;

	UrlInstallCallback(UrlInstallRunnable paramUrlInstallRunnable)
	{
		task = paramUrlInstallRunnable;
	}

	@Override
	public void onConfirm()
	{
		task.owner.startAdDownload(task.url);
	}
}
