/*
 * Runnable that shows DownloadManager's update dialog on the owner's activity; confirming it
 * downloads the stored url through UrlDownloadCallback.
 */
package com.zendarel.voiceads.download;

class UrlDownloadRunnable
	implements Runnable
{
	final DownloadManager owner;
	final String url;

	UrlDownloadRunnable(DownloadManager paramDownloadManager, String paramString)
	{
		owner = paramDownloadManager;
		url = paramString;
	}

	@Override
	public void run()
	{
		DownloadManager.showUpdateDialog(owner.activity, new UrlDownloadCallback(this));
	}
}
