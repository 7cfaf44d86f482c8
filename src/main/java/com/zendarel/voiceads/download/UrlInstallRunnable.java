/*
 * Runnable that shows DownloadManager's confirm-download dialog on the owner's activity; accepting
 * it downloads the stored url through UrlInstallCallback.
 */
package com.zendarel.voiceads.download;

class UrlInstallRunnable
	implements Runnable
{
	final DownloadManager owner;
	final String url;

	UrlInstallRunnable(DownloadManager paramDownloadManager, String paramString)
	{
		owner = paramDownloadManager;
		url = paramString;
	}

	@Override
	public void run()
	{
		DownloadManager.confirmDownload(owner.activity, new UrlInstallCallback(this));
	}
}
