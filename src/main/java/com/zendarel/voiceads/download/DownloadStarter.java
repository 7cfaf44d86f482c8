/*
 * Runnable that shows DownloadManager's update dialog when run; confirming it starts the download
 * of the stored url through DownloadStartCallback.
 */
package com.zendarel.voiceads.download;

import android.app.Activity;

final class DownloadStarter
	implements Runnable
{
	final Activity activity;
	final String url;

	DownloadStarter(Activity paramActivity, String paramString)
	{
		activity = paramActivity;
		url = paramString;
	}

	@Override
	public final void run()
	{
		DownloadManager.showUpdateDialog(activity, new DownloadStartCallback(this));
	}
}
